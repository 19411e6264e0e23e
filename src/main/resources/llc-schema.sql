create table if not exists llc_task (
    t_taskid varchar(36) not null primary key,
    t_svcname varchar(255),
    t_category varchar(255),
    t_createtime datetime(3),
    t_updatetime datetime(3)
);

create table if not exists llc_kvp (
    k_taskid varchar(36) not null,
    k_key varchar(255) not null,
    k_seq int not null,
    k_val varchar(8000),
    primary key (k_taskid, k_key, k_seq)
);

create table if not exists llc_echo (
    e_sn bigint not null auto_increment primary key,
    e_taskid varchar(36) not null,
    e_val text
);
