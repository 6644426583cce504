-- Stand-in: update script of the debugger extension pldbgapi from Debian's version 1.1 (package
-- postgresql-15-pldebugger) to the version 1.2 that the debugger core (003_core) expects, in schema
-- plpgsql_debug. Installed into the server's extension directory by pldbg-1.2.sh.
\echo Use "ALTER EXTENSION pldbgapi UPDATE TO '1.2'" to load this file. \quit

-- 1.1 defines plpgsql_oid_debug in SQL, calling pldbg_oid_debug by its bare name, so it fails when
-- called with its schema prefix from a session whose search_path lacks the extension's schema.
-- 1.2 binds it to the C function itself.
CREATE OR REPLACE FUNCTION plpgsql_oid_debug( functionOID OID ) RETURNS INTEGER
	AS '$libdir/plugin_debugger', 'pldbg_oid_debug' LANGUAGE C STRICT;
