/*
 * Runs one small task service from start to finish. main points the JDBC properties at an
 * in-memory H2 database unless llc.jdbc.url is already set, then loads the Spring context. It
 * builds an LLCTaskManager over the context's DefaultTaskDao, with LineCountProcessor as the
 * processor. It creates one task whose param is the arguments joined by newlines and begins it. It
 * prints the task's status, result and echo lines, lists the service's tasks, deletes the task and
 * prints the count again.
 */
package com.ralledor.framework.atss.example;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.ralledor.framework.atss.llctaskserver.DefaultTaskDao;
import com.ralledor.framework.atss.llctaskserver.LLCECode;
import com.ralledor.framework.atss.llctaskserver.LLCException;
import com.ralledor.framework.atss.llctaskserver.LLCParams;
import com.ralledor.framework.atss.llctaskserver.LLCTask;
import com.ralledor.framework.atss.llctaskserver.LLCTaskManager;
import com.ralledor.framework.atss.llctaskserver.intf.ILLCTaskProcessor;

import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Example: a service that counts the lines and words of a text, one task per text. Each argument
 * is one line. Without llc.jdbc.url it runs on an H2 database in memory.
 */
public final class LineCountExample {

    /** The service's processor: param is the text, status a word, result the counts. */
    static class LineCountProcessor implements ILLCTaskProcessor<String, String, String> {

        @Override
        public LLCECode initTask(LLCTask<String, String, String> task) {
            try {
                String text = task.getParam();
                // With no arguments the joined text is "", which is blank, so the task is refused
                // with INVALID_TASKPARAM before any status is written.
                if (text == null || text.isBlank()) {
                    return LLCECode.INVALID_TASKPARAM;
                }
                return task.updateStatus("created");
            } catch (LLCException | ServiceException e) {
                return LLCECode.ERR;
            }
        }

        @Override
        public LLCECode process(LLCTask<String, String, String> task) {
            try {
                // split drops trailing empty strings, so "a b\n\nc" gives ["a b", "", "c"], which
                // is 3 lines, while "a\n" gives 1 line.
                String[] lines = task.getParam().split("\n");
                int words = 0;
                for (String line : lines) {
                    task.appendEcho(line);
                    // The isBlank check matters because "   ".trim().split("\\s+") yields [""] of
                    // length 1. For ["a b", "", "c"] the words come to 2 + 0 + 1 = 3.
                    words += line.isBlank() ? 0 : line.trim().split("\\s+").length;
                }
                // The status is written first, and the code from updateResult is what process
                // returns.
                task.updateStatus("done");
                return task.updateResult(lines.length + " lines, " + words + " words");
            } catch (LLCException | ServiceException e) {
                return LLCECode.ERR;
            }
        }

        @Override
        public LLCECode cancel(LLCTask<String, String, String> task, boolean delTask) {
            // cancel and resume answer OK without touching the task.
            return LLCECode.OK;
        }

        @Override
        public LLCECode resume(LLCTask<String, String, String> task) {
            return LLCECode.OK;
        }
    }

    private LineCountExample() {
    }

    public static void main(String[] args) throws Exception {
        // The H2 settings are used only when no URL is given, so a caller's own URL keeps its own
        // username and password.
        if (System.getProperty("llc.jdbc.url") == null) {
            // DB_CLOSE_DELAY=-1 keeps the in-memory database alive for the whole JVM rather than
            // only while a connection is open. MODE=MariaDB makes H2 accept MariaDB syntax.
            System.setProperty("llc.jdbc.url", "jdbc:h2:mem:example;MODE=MariaDB;DB_CLOSE_DELAY=-1");
            System.setProperty("llc.jdbc.username", "sa");
            System.setProperty("llc.jdbc.password", "");
        }
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("llc-context.xml")) {
            LLCParams params = new LLCParams();
            params.setTitle("example: ");
            // The DAO is looked up by its bean name, llcDefaultTaskDao.
            params.setLlcTaskDao(context.getBean("llcDefaultTaskDao", DefaultTaskDao.class));
            LLCTaskManager<String, String, String> manager = new LLCTaskManager<>(params,
                    new LineCountProcessor(), String.class, String.class, String.class);
            try {
                // A null task id leaves the manager to generate one, and the generated id is what
                // is returned and used below.
                String taskId = manager.create("text", null, String.join("\n", args));
                manager.begin(taskId);
                LLCTask<String, String, String> task = manager.getTask(taskId);
                System.out.println("task:   " + taskId);
                System.out.println("status: " + manager.getStatus(taskId, null));
                System.out.println("result: " + manager.getResult(taskId, null));
                // The echo count is read after begin, so it covers every line that process
                // appended.
                int echoCount = task.getEchoCount();
                System.out.println("echos:  " + echoCount);
                // Reading from index 0 for echoCount entries returns the whole echo log in order.
                List<String> echos = task.getEcho(0, echoCount, String.class);
                for (String echo : echos) {
                    System.out.println("  " + echo);
                }
                System.out.println("tasks of the service: " + manager.getAllTask());
                manager.delete(taskId);
                // The count is taken after the delete, so it no longer includes this task.
                System.out.println("deleted; tasks of the service: " + manager.getTaskCount());
            } catch (ServiceException e) {
                // The id and HTTP code printed here are the ones the manager set on the
                // ServiceException.
                System.out.println("error " + e.getId() + " (HTTP " + e.getHttpCode() + "): " + e.getMessage());
            }
        }
    }
}
