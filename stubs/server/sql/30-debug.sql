-- Stand-in for the debugger API of the product's server, as the debugger core (003_core) calls it on
SET client_min_messages = warning;
-- the PL/pgSQL path, made over Debian's pldebugger (extension pldbgapi). Needs pldbg-1.2.sh to have
-- installed the 1.1 -> 1.2 update script.

-- The extension at version 1.2 in schema plpgsql_debug (the core reads pg_extension for it and calls
-- plpgsql_debug.pldbg_*).
CREATE SCHEMA IF NOT EXISTS plpgsql_debug;
CREATE EXTENSION IF NOT EXISTS pldbgapi WITH SCHEMA plpgsql_debug VERSION '1.2';
DO $$
BEGIN
	IF (SELECT extnamespace::regnamespace::text FROM pg_extension WHERE extname = 'pldbgapi') <> 'plpgsql_debug' THEN
		ALTER EXTENSION pldbgapi SET SCHEMA plpgsql_debug;
	END IF;
	IF (SELECT extversion FROM pg_extension WHERE extname = 'pldbgapi') <> '1.2' THEN
		ALTER EXTENSION pldbgapi UPDATE TO '1.2';
	END IF;
	-- the global debugging path calls pldbg_wait_for_breakpoint and the stepping functions without
	-- the schema prefix
	EXECUTE format('ALTER DATABASE %I SET search_path = "$user", public, plpgsql_debug', current_database());
END
$$;

-- Functions the core calls under other names, each handing on to the stock one.
CREATE OR REPLACE FUNCTION plsql_pldbg_select_frame(session integer, frame integer) RETURNS plpgsql_debug.breakpoint
	AS $$ SELECT * FROM plpgsql_debug.pldbg_select_frame($1, $2) $$ LANGUAGE sql STRICT;

CREATE OR REPLACE FUNCTION plsql_pldbg_create_listener() RETURNS integer
	AS $$ SELECT plpgsql_debug.pldbg_create_listener() $$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION plsql_pldbg_set_global_breakpoint(session integer, func oid, linenumber integer, targetpid integer)
	RETURNS boolean AS $$ SELECT plpgsql_debug.pldbg_set_global_breakpoint($1, $2, $3, $4) $$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION plsql_pldbg_wait_for_target(session integer) RETURNS integer
	AS $$ SELECT plpgsql_debug.pldbg_wait_for_target($1) $$ LANGUAGE sql STRICT;

-- Catalog views the core reads under their bare names: triggers (for a trigger's function) and packages
-- (the package catalog of the model's stand-in, 10-model.sql).
CREATE OR REPLACE VIEW sys_trigger AS SELECT * FROM pg_catalog.pg_trigger;

CREATE OR REPLACE VIEW sys_package AS
	SELECT oid::oid AS oid, pkgname, pkgnamespace FROM sys_catalog.sys_package;

-- The settings the parameter builder reads in MySQL-compatible mode: PostgreSQL's, plus the product's
-- declaration_area_resolution, kept in the custom setting plmysql.declaration_area_resolution.
CREATE OR REPLACE VIEW sys_settings AS
	SELECT name, setting FROM pg_catalog.pg_settings
	UNION ALL SELECT 'declaration_area_resolution', current_setting('plmysql.declaration_area_resolution', true);
