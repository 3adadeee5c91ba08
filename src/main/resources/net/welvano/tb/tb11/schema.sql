-- Tables of the snippet database "ican" (MariaDB/MySQL) that tb11.MySqlUtil, tb11.Pitcher,
-- tb11.MySQLConnectTest and remote.ServerConnection.enableSeeAll read and write.
-- Load with: mysql ican < schema.sql

create table if not exists tb_snippet (
  sn_id bigint not null auto_increment primary key,
  sn_text mediumtext not null,
  sn_public tinyint(1) not null default 0,
  sn_author int not null default 0,
  -- 7 Lua solution, 8 Lua chatbot, 9 Lua test case
  sn_type int not null default 0,
  -- set by whoever changes the snippet (not on update: Pitcher's own updates must not count)
  sn_modified datetime not null default current_timestamp,
  -- when Pitcher last pitched the snippet
  sn_pitched datetime null,
  -- a test case's official solution, 0 for none
  sn_solution bigint not null default 0
) default charset=utf8mb4;

create table if not exists tb_relation (
  r_id bigint not null auto_increment primary key,
  r_snippet1 bigint not null,
  r_snippet2 bigint not null,
  -- 2 = r_snippet1 solves test case r_snippet2 (tb11.RelationTypes)
  r_type int not null,
  r_created datetime not null,
  r_modified datetime not null,
  r_title varchar(255) not null default '',
  r_author int not null default 0,
  key (r_snippet1, r_snippet2, r_type)
) default charset=utf8mb4;
