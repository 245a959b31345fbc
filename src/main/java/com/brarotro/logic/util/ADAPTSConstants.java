/*
 * Collects shared constants in one class: keys and values for queue configuration files,
 * command-line flags, tag-file key names, audit-log field positions and labels, and a debug
 * switch. Every field is a compile-time constant, so Java copies its value into each class that
 * reads it, and a changed value reaches those classes only once they are recompiled. Several keys
 * share their text under different names, and each copy must be edited on its own.
 */
package com.brarotro.logic.util;

public class ADAPTSConstants {
    // qMonitor/Launcher file
    public static final String QUEUE_CONFIG_FILE = "../admin/config_data/deQueues.cfg";
    public static final String KEY_MONITOR_TYPE = "QueueType";
    public static final String KEY_MONITOR_POLL_INTERVAL = "QueuePollIntervalSeconds";
    public static final String KEY_MONITOR_NEW_ITEMS_LOGICFILTER = "LogicFilterNewItems";
    public static final String KEY_MONITOR_PROCESSED_ITEMS_LOGICFILTER = "LogicFilterProcessedItems";
    public static final String KEY_MONITOR_PROCESS_CALL = "Daemon_Script";


    // QueueConfiguration file
    public static final String KEY_QUEUE_LONG_NAME = "User_Text";
    public static final String KEY_QUEUE_LOCATION = "QueueDirectory";
    public static final String KEY_QUEUE_SECURITY_KEY = "Security_Key";
    public static final String KEY_QUEUE_NEW_ITEMS_STATE = "StateNew";
    public static final String KEY_QUEUE_PENDING_ITEMS_STATE = "StatePending";
    public static final String KEY_QUEUE_PROCESSED_ITEMS_STATE = "StateProcessed";
    public static final String KEY_QUEUE_DB_SERVER = "DbServer";

    public static final String VAL_MONITOR_TYPE_DB = "Database";
    public static final String VAL_MONITOR_TYPE_DIR = "FileSystem";
    public static final String VAL_MONITOR_TYPE_MQC = "MQClient";

    public static final String CT_QUEUE = "CT_QUEUE";


    // Command Line Parameters
    public static final String KEY_PARAM_NO_WINDOW = "-w";
    public static final String KEY_PARAM_FILE = "-p";
    public static final String KEY_PARAM_STDIN = "-c";


    // ADaPTs file structure definitions
    public static final String KEY_ADAPTS_CACHE_ROOT_DIR = "ADAPTS_CACHE_ROOT_DIR";
    /**
     * A relative name separated by a forward slash, which java.io.File also accepts as a separator
     * on Windows.
     */
    public static final String ADAPTS_CACHE_REL_NAME = "ADaPTs/Cache";


    /**
     * Starts with a slash, so resolving it against a base URL, as URLutils does with an applet
     * code base, keeps the base's protocol, host and port but replaces its whole path.
     */
    public static final String SCRITTURA_CONFIG_URL = "/ADAPTAdminConfig/";

    // Tagfile Constants
    // rule output
    public static final String TAGKEY_ADG_LT = "ADG_LT";
    public static final String TAGKEY_ADG_GT = "ADG_GT";
    /**
     * Matched literally and with case where a filter uses String.startsWith, as convertFormats'
     * prefix filters do, and the trailing underscore keeps a key such as RPTX from matching.
     */
    public static final String TAGKEY_RPT_PREFIX = "RPT_";
    /**
     * Most ADG_ keys in this class, ADG_QUEUE and ADG_MULTITRADE_KEY among them, begin with this
     * prefix, so selecting or excluding keys by it takes them along.
     */
    public static final String TAGKEY_ADG_PREFIX = "ADG_";

    public static final String TAGKEY_QUEUE_CODE = "ADG_QUEUE";
    public static final String TAGKEY_FORWARD_QUEUE_CODE = "AUDIT_FORWARD_QUEUE";
    public static final String TAGKEY_ENV_NAME = "ADG_ENV_NAME";
    public static final String TAGKEY_STATE = "ADG_STATE";

    public static final String TAGKEY_TAG_NAME_PREFIX = "ADG_NAME_PREFIX";
    public static final String TAGKEY_TAG_FILE_ATTACHMENT = "ADG_TAG_ATTACHMENT";
    public static final String TAGKEY_ERROR_REPORT = "ADG_ERROR_REPORT";
    public static final String TAGKEY_ARRIVAL_TIME = "ADG_ARRIVAL_TIME";
    public static final String TAGKEY_ARRIVAL_MILLIS = "ADG_ARRIVAL_MILLIS";
    public static final String TAGKEY_ERROR_COUNT = "ADG_ERROR_COUNT";
    public static final String TAGKEY_ERROR = "ADG_ERROR";
    public static final String TAGKEY_UPDATE_BY_ROUTER = "ADG_UPDATE_BY_ROUTER";

    /**
     * convertFormats' prefix filters turn each NEWLINE_HTML in a value into NEWLINE before writing
     * it, case-sensitively, so "<br>" becomes a line break but "<BR>" is left as it is.
     */
    public static final String NEWLINE = "\n";
    public static final String NEWLINE_HTML = "<br>";

    public static final String TAGKEY_TRADE_COMMON_VARIABLE = "TradeReferenceNumber";


    public static final String TAGKEY_ADG_CT_QUEUE = "ADG_CT_QUEUE";
    public static final String TAGKEY_ADG_DOC_OUTPUT_NAME = "ADG_DocumentOutputName";
    public static final String TAGKEY_ADG_DOC_ATTACHMENT_DIR = "ADG_DOC_ATTACHMENT_DIR";

    public static final String TAGKEY_DEAL_ID = "ADG_MULTITRADE_KEY";


    // Error Message Constants
    public static final String ERRMSG_FIELD_NOT_FOUND = "Field not found: ";



    /**
    	MULTI-TRADE BUNDLING Specs
    */

    public static final String KEY_RECORD_WARNING_DOCUMENTS = "RECORD_WARNINGS[DOCUMENTS]";
    public static final String KEY_RECORD_WARNING_LOGICFILTER = "RECORD_WARNINGS[LOGICFILTER]";
    public static final String KEY_RECORD_WARNING_SEARCHTOOL = "RECORD_WARNINGS[SEARCHTOOL]";

    /**
     * Constants related to the AuditLog System
     */
    // Network Constants
    public static final int LOG_PORT_DEFAULT = 8079;

    // Field Constants
    public static final int LOG_NUMBER_OF_FIELDS = 12;
    /**
     * Positions 0 through 11 follow without gaps, one for each of the twelve fields counted above,
     * so a new field needs index 12 and the count raised to 13.
     */
    public static final int LOG_MILL_FIELD = 0;
    public static final int LOG_DATE_FIELD = 1;
    public static final int LOG_USER_FIELD = 2;
    public static final int LOG_TR_NUMB_FIELD = 3;
    public static final int LOG_MODULE_FIELD = 4;
    public static final int LOG_TAGNAME_FIELD = 5;
    public static final int LOG_TAGNAMEPREFIX_FIELD = 6;
    public static final int LOG_OLDVAL_FIELD = 7;
    public static final int LOG_NEWVAL_FIELD = 8;
    public static final int LOG_COMMENT_FIELD = 9;
    public static final int LOG_QUEUE_FIELD = 10;
    public static final int LOG_ACTION_FIELD = 11;

    // String Constants
    public static final String LOG_COMMENT = "Comment";
    public static final String LOG_ACTION = "Action";
    /**
     * LOG_QUEUE_CODE, LOG_TR_NUM_TAGNAME and LOG_TAG_NAME_PREFIX hold the same text as
     * TAGKEY_QUEUE_CODE, TAGKEY_TRADE_COMMON_VARIABLE and TAGKEY_TAG_NAME_PREFIX, but they are
     * independent fields, so editing one member of a pair leaves the other with the old key.
     */
    public static final String LOG_QUEUE_CODE = "ADG_QUEUE";
    public static final String LOG_TR_NUM_TAGNAME = "TradeReferenceNumber";
    public static final String LOG_TAG_NAME_PREFIX = "ADG_NAME_PREFIX";
    public static final String LOG_MODULE_TAGNAME = "ADG_AUDIT_MODULE";
    public static final String LOG_DIDNT_EXIST_MESSAGE = "did not exist";

    /**
     * Nine text labels; unlike the twelve positions above, none is named for the tag name prefix,
     * queue or action fields.
     */
    public static final String LOG_DATE_NAME = "date";
    public static final String LOG_USER_NAME = "user";
    public static final String LOG_TR_NUMB_NAME = "TradeRef";
    public static final String LOG_MODULE_NAME = "module";
    public static final String LOG_COMMENT_NAME = "comments";
    public static final String LOG_TAGNAME_NAME = "tag";
    public static final String LOG_OLDVAL_NAME = "oldvalue";
    public static final String LOG_NEWVAL_NAME = "newvalue";
    public static final String LOG_MILL_NAME = "seconds";


    // Miscellaneous Constants
    public static final String LOG_LOCATION_LABEL = "LOG_LOCATION";
    public static final String LOG_TYPE = "LOG_TYPE";
    public static final String LOG_NEW_ENTRY = "\n";
    /**
     * An entry ends with a newline and its fields are split by a pipe followed by a space, so a
     * reader splitting fields must match both characters of the separator.
     */
    public static final String LOG_NEW_FIELD = "| ";

    // PropertiesInit parameter
    public static final String LOG_PORT_LABEL = "PORT_NUMBER";

    /**
    	DEBUGGING INFO
    */

    // Booleans
    public static final boolean DEBUG = false;

    /**
    	CONFIRM TRACK CONSTANTS
    */
    public static final String AUDIT_LOCKED_BY_USER = "AUDIT_LOCKED_BY_USER";
    public static final String AUDIT_LOCKED_TIME = "AUDIT_LOCKED_TIME";
    public static final String CONFIRMTRACK_DOCUMENT_ACTIONS_LIST = "DOCUMENT_ACTIONS_LIST";
    public static final String CT_AUDIT_TRAIL = "CT_AUDIT_TRAIL";

    /**
    	SCRITTURA PLUGIN CONSTANTS
    */
    public static final String SCRITTURA_SIGNATURE_LEVEL = "SCRITTURA_SIGNATURE_LEVEL";
    public static final String SCRITTURA_SIGNATURE_BITMAP = "SCRITTURA_SIGNATURE_BITMAP";
    public static final String SCRITTURA_SIGNATURE_TITLE = "SCRITTURA_SIGNATURE_TITLE";
    public static final String SCRITTURA_SIGNATURE_NAME = "SCRITTURA_SIGNATURE_NAME";


    /**
    	Exception / ReportException
    */
    public static final String ADG_ReportException = "ADG_ReportException";
    public static final String ADG_ReportException_ID = "ADG_ReportException_ID";

    /**
    	qMonitor Constants
     */
    public static final String ADG_PRESERVE = "ADG_Preserve";
    public static final String SAVE_DONE_FILES = "SAVE_DONE_FILES";
    public static final String DATE_DBTYPE = "DATE_DBTYPE";

    public static final String TAG_PATH = "TAG_PATH";
    public static final String CONFIRMATION_PATH = "CONFIRMATION_PATH";
    public static final String BROWSER_PARAMETERS = "BROWSER_PARAMETERS";

}
