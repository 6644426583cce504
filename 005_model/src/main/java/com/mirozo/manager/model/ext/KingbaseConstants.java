package com.mirozo.manager.model.ext;

import java.util.Map;

/**
 * Constants of the model.
 */
public class KingbaseConstants {

    /**
     * The driver property that switches SSL.
     */
    public static final String PROP_SSL = "ssl";

    /**
     * Provider properties of SSL and certificate login: the client key file, the certificate login switch, the
     * key of the certificate login and its PIN.
     */
    public static final String PROP_SSL_CLIENT_KEY = "clientKey";
    /**
     * All these constants are property keys and are matched as exact, case-sensitive strings. The
     * two PRO_ names hold keys just as the PROP_ ones do, and "PIN" stays upper case.
     */
    public static final String PROP_CERT_LOGIN_MODE = "certLogin";
    public static final String PRO_CERT_LOGIN_UKPWDKEY = "ukpwdkey";
    public static final String PRO_CERT_LOGIN_PIN = "PIN";

    /**
     * Serial column types and the integer types they stand on.
     */
    public static final Map<String, String> SERIAL_TYPES_MAP = Map.of(
            "smallserial", "int2",
            "serial", "int4",
            "bigserial", "int8");

    /**
     * SQL standard type names and the server's own names for them.
     */
    public static final Map<String, String> DATA_TYPE_ALIASES_MAP = Map.of(
            "integer", "int4",
            "int", "int4",
            "bigint", "int8",
            "smallint", "int2",
            "boolean", "bool",
            "real", "float4",
            "double precision", "float8",
            "decimal", "numeric",
            "character varying", "varchar",
            "character", "bpchar");
}
