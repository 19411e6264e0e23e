/*
 * Tests LLCTaskManager against a real Spring context on an in-memory H2 database. The context and
 * DAO are loaded once for the class. Before each test all three tables are emptied and a fresh
 * TextProcessor and manager are built. Tests drive the manager through create, begin, cancel and
 * delete, then read back what the task and the DAOs stored. The two code fields on TextProcessor
 * let a test choose what initTask and cancel answer. OtherProcessor gives a second manager, used
 * to show that each manager lists only its own tasks.
 */
package com.ralledor.framework.atss.llctaskserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.ralledor.framework.atss.dao.intf.IKvpDao;
import com.ralledor.framework.atss.dao.intf.ITaskDao;
import com.ralledor.framework.atss.dao.pojo.Kvp;
import com.ralledor.framework.atss.dao.pojo.KvpKey;
import com.ralledor.framework.atss.llctaskserver.intf.ILLCTaskProcessor;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

class LLCTaskManagerTest {

    /** A processor as a service writes one: the param is a text, the result its length. */
    static class TextProcessor implements ILLCTaskProcessor<String, String, Integer> {
        /**
         * Tests set these fields to steer the manager into its failure paths.
         */
        LLCECode initCode = LLCECode.OK;
        LLCECode cancelCode = LLCECode.OK;

        @Override
        public LLCECode initTask(LLCTask<String, String, Integer> task) {
            // When initCode is not OK, initTask returns it before writing anything, which is how
            // errorsAsACallerSeesThem checks that a failed create stores nothing.
            if (!initCode.isOK()) {
                return initCode;
            }
            try {
                // The status "new" and result 0 written here are what the create tests read back
                // before begin.
                task.updateStatus("new");
                task.updateResult(0);
            } catch (ServiceException e) {
                return LLCECode.ERR;
            }
            return LLCECode.OK;
        }

        @Override
        public LLCECode process(LLCTask<String, String, Integer> task) {
            try {
                String text = task.getParam();
                task.updateStatus("done");
                // For the param "hello" this stores 5, stores "HELLO" as ex data and appends one
                // echo line.
                task.updateResult(text.length());
                task.setExData("upper", text.toUpperCase());
                task.appendEcho("read " + text);
            } catch (LLCException | ServiceException e) {
                return LLCECode.ERR;
            }
            return LLCECode.OK;
        }

        @Override
        public LLCECode cancel(LLCTask<String, String, Integer> task, boolean delTask) {
            // The manager's cancel and delete return or throw depending on this code, as the
            // cancel and delete tests show.
            return cancelCode;
        }

        @Override
        public LLCECode resume(LLCTask<String, String, Integer> task) {
            return LLCECode.OK;
        }
    }

    /** Another service: its simple class name differs. */
    static class OtherProcessor extends TextProcessor {
    }

    /**
     * These two are static and shared by every test. The processor and manager below are rebuilt
     * before each test.
     */
    private static ClassPathXmlApplicationContext context;
    private static DefaultTaskDao dao;
    private TextProcessor processor;
    private LLCTaskManager<String, String, Integer> manager;

    @BeforeAll
    static void loadContext() {
        // The properties are set before the context loads, in the same way as the line count
        // example.
        System.setProperty("llc.jdbc.url", "jdbc:h2:mem:llctest;MODE=MariaDB;DB_CLOSE_DELAY=-1");
        System.setProperty("llc.jdbc.username", "sa");
        System.setProperty("llc.jdbc.password", "");
        context = new ClassPathXmlApplicationContext("llc-context.xml");
        dao = context.getBean(DefaultTaskDao.class);
    }

    @AfterAll
    static void closeContext() {
        context.close();
    }

    @BeforeEach
    void emptyTables() {
        // The database lives for the whole JVM, so rows left by earlier tests must be deleted for
        // counts and lists to start empty.
        JdbcTemplate jdbc = new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
        jdbc.update("delete from llc_task");
        jdbc.update("delete from llc_kvp");
        jdbc.update("delete from llc_echo");
        processor = new TextProcessor();
        manager = managerOf(processor);
    }

    /**
     * The bound lets OtherProcessor build a second manager with the same title and DAO.
     */
    private static <T extends TextProcessor> LLCTaskManager<String, String, Integer> managerOf(T processor) {
        LLCParams params = new LLCParams();
        params.setTitle("test: ");
        params.setLlcTaskDao(dao);
        return new LLCTaskManager<>(params, processor, String.class, String.class, Integer.class);
    }

    private static Kvp kvp(String taskId, String key, int seq, String value) {
        Kvp kvp = new Kvp();
        kvp.setkTaskid(taskId);
        kvp.setkKey(key);
        kvp.setkSeq(seq);
        kvp.setkVal(value);
        return kvp;
    }

    /**
     * A code reaches the caller as a ServiceException whose id is the code's value and whose HTTP
     * code is the code's own.
     */
    private static void assertCode(LLCECode code, ServiceException e) {
        assertEquals(code.getValue(), e.getId());
        assertEquals(code.getHttpCode(), e.getHttpCode());
    }

    @Test
    void createStoresWhatInitTaskLeft() throws Exception {
        assertEquals("t1", manager.create("cat", "t1", "hello"));
        String generated = manager.create("cat", null, "world");
        // With a null id the manager generates one of 22 characters.
        assertEquals(22, generated.length());

        for (String id : List.of("t1", generated)) {
            assertEquals("new", manager.getStatus(id, null));
            assertEquals(0, manager.getResult(id, null));
        }
        assertEquals("hello", manager.getTask("t1").getParam());
        assertEquals("world", manager.getTask(generated).getParam());
        assertEquals("cat", manager.getTask("t1").getCategory());
    }

    @Test
    void beginStoresWhatTheProcessorWrites() throws Exception {
        manager.create("cat", "t1", "hello");
        manager.begin("t1");

        LLCTask<String, String, Integer> task = manager.getTask("t1");
        assertEquals("done", task.getStatus());
        assertEquals(5, task.getResult());
        assertEquals("HELLO", task.getExData("upper", String.class));
        assertEquals(List.of("read hello"), task.getEcho(0, 10, String.class));
    }

    @Test
    void getStatusStoredAndCustomized() throws Exception {
        manager.create("cat", "t1", "hello");
        assertEquals("new", manager.getStatus("t1", null));
        // A non-null function replaces the stored status, so "cat" + "/" + "t1" gives "cat/t1".
        assertEquals("cat/t1", manager.getStatus("t1", t -> t.getCategory() + "/" + t.getTaskId()));
    }

    @Test
    void getResultStoredAndCustomized() throws Exception {
        manager.create("cat", "t1", "hello");
        manager.begin("t1");
        assertEquals(5, manager.getResult("t1", null));
        // The custom result here is "cat".length(), which is 3, instead of the stored 5.
        assertEquals(3, manager.getResult("t1", t -> t.getCategory().length()));
    }

    @Test
    void getTaskReadsParamAndUpdateTimeMoves() throws Exception {
        manager.create("cat", "t1", "hello");
        LLCTask<String, String, Integer> task = manager.getTask("t1");
        assertEquals("hello", task.getParam());

        long before = task.getLastUpdateTime();
        // The 20 ms sleep lets the update time after updateStatus be strictly greater than the
        // earlier reading.
        Thread.sleep(20);
        task.updateStatus("running");
        assertTrue(manager.getTask("t1").getLastUpdateTime() > before);
        assertEquals("running", manager.getStatus("t1", null));
    }

    @Test
    void exDataUnderTwoNames() throws Exception {
        manager.create("cat", "t1", "hello");
        LLCTask<String, String, Integer> task = manager.getTask("t1");
        task.setExData("a", "first");
        task.setExData("b", 42);
        assertEquals("first", task.getExData("a", String.class));
        assertEquals(42, task.getExData("b", Integer.class));
        // A name that was never set reads back as null.
        assertNull(task.getExData("c", String.class));
    }

    @Test
    void echoLog() throws Exception {
        manager.create("cat", "t1", "hello");
        LLCTask<String, String, Integer> task = manager.getTask("t1");
        assertEquals(LLCECode.OK, task.appendEcho("one"));
        assertEquals(LLCECode.OK, task.appendEcho(List.of("two", "three", "four")));
        assertEquals(4, task.getEchoCount());
        // getEcho takes a start index and a count: from index 1, two entries give "two" and
        // "three". A count of -1 reads to the end.
        assertEquals(List.of("two", "three"), task.getEcho(1, 2, String.class));
        assertEquals(List.of("one", "two", "three", "four"), task.getEcho(0, -1, String.class));

        assertEquals(LLCECode.OK, task.clearEcho());
        assertEquals(0, task.getEchoCount());
        assertTrue(task.getEcho(0, 10, String.class).isEmpty());
    }

    @Test
    void longValueIsChunkedAndRewrittenWhole() throws Exception {
        manager.create("cat", "t1", "hello");
        LLCTask<String, String, Integer> task = manager.getTask("t1");
        IKvpDao kvps = context.getBean(IKvpDao.class);
        // "word " is 5 characters, so 4000 repeats make 20000 characters. With 8000-character
        // chunks that is 8000 + 8000 + 4000, or 3 rows.
        String big = "word ".repeat(4000);

        task.setExData("big", big);
        assertEquals(3, kvps.getKvps(new KvpKey("big", "t1")).size());
        assertEquals(big, task.getExData("big", String.class));

        // Rewriting with a short value leaves a single row, so the old chunks are removed. The
        // checks after it show param, status and result are untouched.
        task.setExData("big", "short");
        assertEquals(1, kvps.getKvps(new KvpKey("big", "t1")).size());
        assertEquals("short", task.getExData("big", String.class));
        assertEquals("hello", task.getParam());
        assertEquals("new", task.getStatus());
        assertEquals(0, task.getResult());
    }

    @Test
    void cancelAnswersOrThrows() throws Exception {
        manager.create("cat", "t1", "hello");
        assertEquals(LLCECode.OK, manager.cancel("t1"));
        // TOK is handed back as a return value, while WRONG_TASK_STATUS below comes out as a
        // thrown ServiceException.
        processor.cancelCode = LLCECode.TOK;
        assertEquals(LLCECode.TOK, manager.cancel("t1"));
        processor.cancelCode = LLCECode.WRONG_TASK_STATUS;
        assertCode(LLCECode.WRONG_TASK_STATUS, assertThrows(ServiceException.class, () -> manager.cancel("t1")));
    }

    @Test
    void deleteRemovesOrLeavesTheTask() throws Exception {
        manager.create("cat", "t1", "hello");
        manager.create("cat", "t2", "hello");
        manager.create("cat", "t3", "hello");

        assertEquals(LLCECode.OK, manager.delete("t1"));
        assertCode(LLCECode.NOT_EXIST, assertThrows(ServiceException.class, () -> manager.getTask("t1")));
        // Deleting a task that is already gone still answers OK.
        assertEquals(LLCECode.OK, manager.delete("t1"));

        processor.cancelCode = LLCECode.TOK;
        // When cancel answers TOK, delete returns TOK and the task stays readable.
        assertEquals(LLCECode.TOK, manager.delete("t2"));
        assertEquals("t2", manager.getTask("t2").getTaskId());

        // LLCTask.remove deletes the task as well, and the DAO confirms no row is left.
        assertEquals(LLCECode.OK, manager.getTask("t3").remove());
        assertFalse(dao.taskExists("t3"));
    }

    @Test
    void listsOnlyThisManagersService() throws Exception {
        LLCTaskManager<String, String, Integer> other = managerOf(new OtherProcessor());
        manager.create("a", "t1", "hello");
        manager.create("b", "t2", "hello");
        other.create("a", "o1", "hello");

        // The test sorts the list rather than rely on the order getAllTask returns. Task o1
        // belongs to the other manager and does not appear.
        assertEquals(List.of("t1", "t2"), manager.getAllTask().stream().sorted().toList());
        assertEquals(2, manager.getTaskCount());
        // Only t1 was created with category "a" by this manager.
        assertEquals(List.of("t1"), manager.getTaskByCategory("a"));
        assertEquals(List.of("o1"), other.getAllTask());
        assertEquals(1, other.getTaskCount());
    }

    @Test
    void errorsAsACallerSeesThem() throws Exception {
        // A 37-character id is refused with INVALID_TASKID before anything is stored.
        String longId = "x".repeat(37);
        assertCode(LLCECode.INVALID_TASKID,
                assertThrows(ServiceException.class, () -> manager.create("cat", longId, "hello")));
        assertCode(LLCECode.NOT_EXIST, assertThrows(ServiceException.class, () -> manager.getStatus("none", null)));

        processor.initCode = LLCECode.INVALID_TASKPARAM;
        assertCode(LLCECode.INVALID_TASKPARAM,
                assertThrows(ServiceException.class, () -> manager.create("cat", "t1", "hello")));
        // A create refused by initTask leaves neither a task row nor a stored param.
        assertFalse(dao.taskExists("t1"));
        assertNull(dao.getParam("t1"));
    }

    @Test
    void daosOnTheirOwn() throws Exception {
        manager.create("cat", "t1", "hello");
        managerOf(new OtherProcessor()).create("cat", "o1", "hello");
        ITaskDao tasks = context.getBean(ITaskDao.class);
        // ITaskDao.getTasks is not limited to one service, so it returns the tasks of both
        // managers.
        assertEquals(List.of("o1", "t1"), tasks.getTasks().stream().map(t -> t.gettTaskid()).sorted().toList());

        IKvpDao kvps = context.getBean(IKvpDao.class);
        Kvp kvp = kvp("k1", "key", 0, "one");
        assertEquals(1, kvps.addKvp(kvp));
        // The three-part key names one row by sequence, key and task id. The two-part form used
        // with isKvpExists covers the key's rows for the task.
        KvpKey key = new KvpKey(0, "key", "k1");
        assertEquals("one", kvps.getKvp(key).getkVal());

        kvp.setkVal("two");
        // updateKvp and delKvp return the number of rows they changed, 1 here.
        assertEquals(1, kvps.updateKvp(kvp));
        assertEquals("two", kvps.getKvp(key).getkVal());
        assertTrue(kvps.isKvpExists(new KvpKey("key", "k1")));

        assertEquals(1, kvps.delKvp(key));
        assertFalse(kvps.isKvpExists(new KvpKey("key", "k1")));
    }

    @Test
    void storageRules() throws Exception {
        manager.create("cat", "t1", "hello");
        IKvpDao kvps = context.getBean(IKvpDao.class);

        // a value of exactly 8000 characters is one chunk, one more makes two
        kvps.updateKvpIdempotence("t1", "exact", "a".repeat(8000));
        assertEquals(1, kvps.getKvps(new KvpKey("exact", "t1")).size());
        // 8001 characters split into 8000 + 1, which is two chunks.
        kvps.updateKvpIdempotence("t1", "exact", "a".repeat(8001));
        assertEquals(2, kvps.getKvps(new KvpKey("exact", "t1")).size());

        // lists past the batch size, one row over it and an exact multiple of it
        for (int size : new int[] {201, 400}) {
            String key = "rows" + size;
            List<Kvp> rows = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                rows.add(kvp("t1", key, i, "v" + i));
            }
            // Each list is written in one call: 201 is one full batch of 200 plus one row, and 400
            // is exactly two full batches.
            kvps.addKvp(rows);
            assertEquals(size, kvps.getKvps(new KvpKey(key, "t1")).size());
        }

        // clearing a task that has no echo answers ERR
        assertEquals(LLCECode.ERR, manager.getTask("t1").clearEcho());
    }
}
