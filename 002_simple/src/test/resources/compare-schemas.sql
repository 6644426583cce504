-- Two schemas for the compare tests: cmp_src (source) and cmp_tgt (target). They differ by a table
-- only in the source, a table only in the target, a column whose type, nullability, default and comment
-- differ, two columns whose default only one side has, a view and a materialized view on both sides,
-- and a view, a function, a sequence, an index, a check constraint and a two-column foreign key that
-- only the source has.
DROP SCHEMA IF EXISTS cmp_src CASCADE;
DROP SCHEMA IF EXISTS cmp_tgt CASCADE;
DROP SCHEMA IF EXISTS cmp_ddl CASCADE;
DROP ROLE IF EXISTS cmp_owner;
CREATE SCHEMA cmp_src;
CREATE SCHEMA cmp_tgt;
CREATE SCHEMA cmp_ddl;

CREATE TABLE cmp_src.only_src (id int4 PRIMARY KEY, name text NOT NULL DEFAULT 'none', qty int4 CHECK (qty > 0), "Order" text);
COMMENT ON TABLE cmp_src.only_src IS 'table of the source';
COMMENT ON COLUMN cmp_src.only_src.name IS 'the name''s text';
CREATE INDEX only_src_name_idx ON cmp_src.only_src (name);

CREATE TABLE cmp_src.shared (id int4 PRIMARY KEY, amount int4 DEFAULT 5, note text DEFAULT 'abc',
    CONSTRAINT shared_amount_check CHECK (amount > 0));
COMMENT ON COLUMN cmp_src.shared.amount IS 'source amount';
CREATE INDEX shared_note_idx ON cmp_src.shared (note);
CREATE VIEW cmp_src.shared_view AS SELECT id, amount FROM cmp_src.shared;
CREATE FUNCTION cmp_src.add_one(x int4) RETURNS int4 LANGUAGE sql AS 'SELECT x + 1';
CREATE SEQUENCE cmp_src.ticket_seq START 10 INCREMENT 5;

CREATE TABLE cmp_tgt.only_tgt (id int4);
CREATE TABLE cmp_tgt.shared (id int4 PRIMARY KEY DEFAULT 0, amount int8 NOT NULL DEFAULT 7, note text);
COMMENT ON COLUMN cmp_tgt.shared.amount IS 'target amount';

CREATE TABLE cmp_src.account (id int4, region text, PRIMARY KEY (id, region));
CREATE TABLE cmp_src.payment (id int4 PRIMARY KEY, account_id int4 NOT NULL, region text NOT NULL,
    CONSTRAINT payment_account_fk FOREIGN KEY (account_id, region) REFERENCES cmp_src.account ON DELETE CASCADE);
CREATE TABLE cmp_tgt.account (id int4, region text, PRIMARY KEY (id, region));
CREATE TABLE cmp_tgt.payment (id int4 PRIMARY KEY, account_id int4 NOT NULL, region text NOT NULL);

CREATE VIEW cmp_src.both_view AS SELECT 1 AS one;
CREATE VIEW cmp_tgt.both_view AS SELECT 1 AS one;
CREATE MATERIALIZED VIEW cmp_src.both_mv AS SELECT 1 AS one;
CREATE MATERIALIZED VIEW cmp_tgt.both_mv AS SELECT 1 AS one;
