/*
 * Stores an emergency-response app's local data in one SQLite database. It holds dispatched jobs
 * and their closed copies, per-job assessment forms, vital-sign readings, consumable inventory,
 * two outgoing message queues, a single configuration row and many id/label lookup tables.
 * DatabaseHelper creates every table and seeds the configuration and placeholder lookup rows on
 * first open. open() must run before any other method, since each one goes through mDb. Inserts
 * return the new row id and updates return whether any row changed. Fetches return cursors mostly
 * already on their first row, and the caller must close them. The exception is the shared mCursor
 * field, which the two queue fetches close before reusing.
 */
package com.lannodor.maxhospitals.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannodor.maxhospitals.helpers.GlobalLog;

/**
 * Column-name constants are shared across tables: STATUS, MSG_STATUS and FWD_MSG_STATUS all hold
 * the string status. A constant therefore says which column is meant, and the method using it
 * decides which table. Changing one constant's string does not change the others that share it, so
 * the tables that use each must be checked separately.
 */
public class DBAdapter {

    /**
     * _id is the autoincrement integer primary key of every table created here. The by-row methods
     * (fetchJob, updateJobReadStatus, Update_Vios, delete, the queue deletes) match on it, and
     * every projection array lists it first.
     */
    public static final String ROW_ID = "_id";
    /**
     * These constants name the columns of Config_Details. updateConfig(field, value) expects one
     * of them as its field argument, and fetchConfigAccounts reads them in the order given by
     * ConfigFields.
     */
    public static final String CONFIG_RABBITIP = "rabbit_ipaddress";
    public static final String CONFIG_IP = "ip_address";
    public static final String CONFIG_PORT = "port_no";
    public static final String CONFIG_SIMNO = "sim_no";
    public static final String CONFIG_BASESTN = "base_stn";
    public static final String CONFIG_INTERVAL = "interval";
    public static final String CONFIG_URL = "app_path_url";
    public static final String CONFIG_JSP_URL = "jsp_url";
    public static final String CONFIG_TEST = "test";
    public static final String CONFIG_MAP_URL = "map_url";
    public static final String CONFIG_SECONDARY_IP = "secondary_ip_address";
    public static final String CONFIG_SECONDARY_PORT = "secondary_port";
    public static final String CONFIG_LOCAL_URL = "local_url";
    public static final String CONFIG_TRACKING_STATUS = "tracking_statuss";
    public static final String CONFIG_MESSAGING_IP = "messaging_server_ip";
    public static final String CONFIG_MESSAGING_PORT = "messaging_server_port";
    public static final String CONFIG_LOGIN_URL = "login_url";
    public static final String CONFIG_APP_STATUS = "app_status";
    /**
     * Only sim_no is declared integer; ports and interval are text columns. rabbit_ipaddress,
     * ip_address, port_no, sim_no, base_stn, interval, app_path_url and jsp_url are not null, so
     * an insert missing any of them fails. The seed row written in onCreate fills all seventeen
     * non-id columns.
     */
    private static final String CONFIG_TABLE_CREATE =
            "create table Config_Details (_id integer primary key autoincrement," +
                    "rabbit_ipaddress text not null, " +
                    " ip_address text not null, port_no text not null,sim_no integer not null," +
                    "base_stn text not null,interval text not null," +
                    "app_path_url text not null,jsp_url text not null,map_url text," +
                    "secondary_ip_address text," +
                    "secondary_port text, local_url text," +
                    "tracking_statuss text, messaging_server_ip text, messaging_server_port text, login_url text, app_status text);";

    /**
     * These name columns of Msg_Details, except MSG_ID. Its column reply_msg_id exists only in the
     * two job tables, where createAccount and createClosedJobAccount fill it from their msg_id
     * argument.
     */
    public static final String MSG_ID = "reply_msg_id";
    public static final String MSG_DATETIME = "datetime";
    public static final String MSG_LATITUDE = "latitude";
    public static final String MSG_LONGITUDE = "longitude";
    public static final String MSG_STATUS = "status";
    public static final String MSG_READ_STATUS = "read_unread_status";

    /**
     * The forward queue reuses the column names datetime and status, while the acknowledgement
     * queue uses ack_datetime and ack_status. fetchFwMessageAccounts and fetchACKFwMessageAccounts
     * filter on these status columns to find pending rows.
     */
    public static final String FWD_MSG_DATETIME = "datetime";
    public static final String FWD_MSG_STATUS = "status";

    public static final String FWD_ACK_MSG_DATETIME = "ack_datetime";
    public static final String FWD_ACK_MSG_STATUS = "ack_status";

    /**
     * Columns of Job_Details and closed_Job_Details. Some share a string with constants for other
     * tables: JOB_LAT and MSG_LATITUDE are both latitude, and PATIENT_TEMPERATURE and TEMPE are
     * both temperature. Each table's create statement must contain the column for every constant
     * written to it, or the write fails.
     */
    public static final String JOB_JOBID = "job_id";
    public static final String JOB_COMMENTS = "comments";
    public static final String JOB_FILEPATH = "file_path";
    public static final String FILE_TYPE = "file_type";
    public static final String PATIENT_NAME = "patient_name";
    public static final String PATIENT_MOBILENO = "mobile_no";
    public static final String PATIENT_ADDRESS = "patient_address";
    public static final String EMERGENCY_TYPE = "emergency_type";
    public static final String PATIENT_HOSPITAL = "nearest_hospital";
    public static final String JOB_PRIORITY = "priority";
    public static final String PATIENT_AGE = "patient_age";
    public static final String PATIENT_FATHER_NAME = "father_name";
    public static final String PATIENT_GENDER = "patient_gender";
    public static final String PATIENT_RELATIONSHIP = "patient_relationship";
    public static final String PATIENT_BLOODGROUP = "patient_bloodgroup";
    public static final String PATIENT_CONDITION = "patient_condition";
    public static final String PATIENT_RESPIRATORYRATE = "respiratory_rate";
    public static final String PATIENT_BREATHSOUND = "breath_sound";
    public static final String PATIENT_BLOODPRESSURE = "blood_pressure";
    public static final String PATIENT_HEART_BEAT = "patient_heart_beat";
    public static final String PATIENT_WHEEZE = "patient_wheeze";
    public static final String STATUS = "status";
    public static final String READ_UNREAD_STATUS = "read_unread_status";
    /**
     * Not a stored column but an SQL aggregate expression. fetchJobCount puts it in the projection
     * together with group by status. SQLite names the result column with the expression text, so
     * callers can look it up by this same constant.
     */
    public static final String COUNT_STATUS = "Count(status)";
    public static final String JOB_LAT = "latitude";
    public static final String JOB_LONG = "longitude";
    public static final String PATIENT_LATITUDE = "pa_latitude";
    public static final String PATIENT_LONGITUDE = "pa_longtitude";
    public static final String HOSPITAL_LATITUDE = "hospital_latitude";
    public static final String HOSPITAL_LONGITUDE = "hospital_longitude";
    public static final String RECEIVED_DATE_TIME = "received_date_time";
    public static final String JOB_USERID = "user_id";
    public static final String PATIENT_OXYLEVEL = "patient_oxylevel";
    public static final String PATIENT_TEMPERATURE = "temperature";
    public static final String PATIENT_ID = "patient_id";
    public static final String PATIENT_SPOUSE_NAME = "patient_spouse_name";
    public static final String PATIENT_PULSERATE = "pulse_rate";
    public static final String PATIENT_ATTENDANT = "patient_attendant";
    public static final String PATIENT_ADDITIONAL = "pa_additional";
    /**
     * basic_id ties the per-job form tables (initial assessment, extrication, secondary
     * assessment, EMT remarks, consent) to a job. Each of their update and fetch-by-id methods
     * matches rows on it alone. EPCR_BASIC_ID holds the same string and writes the same column.
     */
    public static final String BASIC_ID = "basic_id";
    public static final String EPCR_BASIC_ID = "basic_id";
    public static final String EPCR_TARGET_ID = "target_id";
    public static final String PATIENT_WEIGHT = "pa_weight";
    public static final String SATURATION_LEVEL = "saturation_level";
    public static final String DOCTOR_ID = "doctor_id";
    public static final String ADVICE_INFO = "advice_info";
    public static final String DOCTOR_CONTACT = "doctor_contact";

    /**
     * apgar is a column of both extrication_table and secondary_assessment_table.
     * insertExtrication and insertSecondaryAssessment each write it into their own table from
     * their own apgar argument.
     */
    public static final String EVENTS = "events";
    public static final String APGAR = "apgar";
    public static final String EDD = "edd";
    public static final String GPLAS = "gplas";

    public static final String CONSUMABLE_ITEM = "consumableitem";
    public static final String CONSUMABLE_NUMBER_ITEM = "numberofitem";
    public static final String CONSUMABLE_NUMBER_QUANTITY = "quantityofnumber";

    /**
     * event_inventory_table records consumables per job. fetchEventInventory, deleteConsumabledata
     * and deleteConsumableItem select rows by job_id, and the last of these also matches
     * inventory_name. No unique constraint exists, so the same item name can be stored more than
     * once for a job.
     */
    public static final String EVENT_INVENTORY_TABLE = "event_inventory_table";
    public static final String EVENT_INVENTORY_ITEM_ID = "inventory_item_id";
    public static final String EVENT_INVENTORY_NAME = "inventory_name";
    public static final String EVENT_INVENTORY_AVAILABLE_COUNT = "available_count";
    public static final String EVENT_INVENTORY_USED_COUNT = "used_count";
    public static final String EVENT_INVENTORY_ITEM_TYPE = "inventory_item_type";

    /**
     * Counts are stored as text, so available_count and used_count come back as strings. job_id,
     * basic_id, inventory_item_id and inventory_name are not null, so an insert with any of them
     * null returns -1.
     */
    private static final String EVENT_INVENTORY_TABLE_CREATE =
            "create table event_inventory_table (_id integer primary key autoincrement," +
                    "job_id text not null," +
                    "basic_id text not null, " +
                    " inventory_item_id text not null, inventory_name text not null, available_count text null, " +
                    "used_count text null, inventory_item_type text null)";

    public static final String INVENTORY_TABLE = "inventory_table";
    public static final String INVENTORY_ITEM_ID = "inventory_item_id";
    public static final String INVENTORY_NAME = "inventory_name";
    public static final String INVENTORY_AVAILABLE_COUNT = "available_count";
    public static final String INVENTORY_USED_COUNT = "used_count";
    public static final String INVENTORY_ITEM_TYPE = "inventory_item_type";

    /**
     * Identical in columns to event_inventory_table. insertInventoryItems and
     * insertEventInventoryItems build the same ContentValues and differ only in the target table.
     */
    private static final String INVENTORY_TABLE_CREATE =
            "create table inventory_table (_id integer primary key autoincrement," +
                    "job_id text not null," +
                    "basic_id text not null, " +
                    " inventory_item_id text not null, inventory_name text not null, available_count text null, " +
                    "used_count text null, inventory_item_type text null)";

    public static final String INVENTORY_HISTORY_TABLE = "inventory_history_table";
    public static final String USED_INVENTORY_ITEM_ID = "used_inventory_item_id";
    public static final String USED_INVENTORY_NAME = "used_inventory_name";
    public static final String USED_INVENTORY_COUNT = "used_inventory_count";
    public static final String USED_INVENTORY_ITEM_TYPE = "used_inventory_item_type";

    /**
     * The history table prefixes its item columns with used_, so it needs the USED_ constants
     * rather than the INVENTORY_ ones. job_id, basic_id, used_inventory_item_id and
     * used_inventory_name are required.
     */
    private static final String INVENTORY_HISTORY_TABLE_CREATE =
            "create table inventory_history_table (_id integer primary key autoincrement," +
                    "job_id text not null," +
                    "basic_id text not null, " +
                    " used_inventory_item_id text not null, used_inventory_name text not null, " +
                    " used_inventory_count text null, used_inventory_item_type text null)";

    public static final String CONCENT_FORM = "concent_form";
    public static final String CONCENT_PATIENT_NAME = "concent_form_patient";
    public static final String CONCENT_ACCOMPANIED_BY_NAME = "concent_form_patient_accompanied_by";
    public static final String CONCENT_ACCOMPANIED_RELATION = "concent_form_patient_accompanied_relation";
    public static final String CONCENT_FORM_TIME = "concent_form_time";
    public static final String CONCENT_FORM_STATUS = "concent_form_status";
    /**
     * Every consent column, basic_id included, accepts null. A consent row can therefore be
     * inserted without linking it to a job, and fetchConcentform would never find it.
     */
    private static final String CONCENT_FORM_CREATE =
            "create table concent_form (_id integer primary key autoincrement,basic_id text ,concent_form_patient text , concent_form_patient_accompanied_by text ,concent_form_patient_accompanied_relation text,concent_form_time text, concent_form_status text)";

    public static final String EMT_REMARKS = "emt_remarks";
    public static final String EMT_ADVICE = "emt_advice";
    public static final String MEDICO_LEGAL = "medico_legal";
    public static final String HANDOVER_TO_POLICE_HOSPITAL = "handover_to_police_hospital";
    public static final String ATENDEE_POLICE = "atendee_police";
    public static final String ARRIVAL_AT = "arrival_at";
    public static final String HANDOVER_TO = "handover_to";
    public static final String EMT_NAME = "emt_name";
    public static final String DRIVER_NAME = "driver_name";
    public static final String PATIENT_ACCOMPANY = "patient_accompany";
    public static final String DOCTOR_NAME = "doctor_name";
    public static final String REMARKS_TIME = "remarks_time";
    public static final String EMT_REMARKS_STATUS = "emt_remarks_status";
    /**
     * EMT_REMARKS is the table name, not a column. A job's row is found by basic_id.
     * updateEmtRemarks rewrites all of its columns, while updateDriverName and
     * updateSignatureNames each change only one.
     */
    private static final String EMT_REMARKS_CREATE =
            "create table emt_remarks (_id integer primary key autoincrement,basic_id text ,emt_advice text , medico_legal text ,handover_to_police_hospital text, atendee_police text, arrival_at text,handover_to text, emt_name text, driver_name text, patient_accompany text, doctor_name text , remarks_time text, emt_remarks_status text)";

    public static final String SECONDARY_ASSESSMENT_TABLE = "secondary_assessment_table";
    public static final String ALLERGIES = "allergies";
    public static final String PAST_MEDICATION = "past_medication";
    public static final String PAST_HISTORY = "past_history";
    public static final String TEMPE = "temperature";
    public static final String SECONDARY_ASSESSMENT_TIME = "sec_ass_time";
    public static final String SEC_ASSESS_LMA = "sec_ass_lma";
    public static final String SEC_ASS_STATUS = "sec_ass_status";
    /**
     * TEMPE writes this table's temperature column, and SEC_ASSESS_LMA writes sec_ass_lma. All
     * columns are nullable text, so insertSecondaryAssessment succeeds even when every argument is
     * null.
     */
    private static final String SECONDARY_ASSESSMENT_TABLE_CREATE =
            "create table secondary_assessment_table (_id integer primary key autoincrement,basic_id text ,allergies text , past_medication text ,past_history text, temperature text, events text,edd text, gplas text, sec_ass_time text,apgar text, lma text, sec_ass_status text, sec_ass_lma text)";

    public static final String EXTRICATION_TABLE = "extrication_table";
    public static final String AMBULANCE_STRETCHER = "ambulance_stretcher";
    public static final String ALCHOHOL_INFLUENCE = "alchohol_influence";
    public static final String WALK_TO_AMBULANCE = "walk_to_ambulance";
    public static final String AIRWAY_OPENED = "airway_opened";
    public static final String ORAL_NASAL = "oral_nasa";
    public static final String SUCTION_USED = "suction_used";
    public static final String ADVANCED_AIRWAY_USED = "advance_airway_used";
    public static final String LMA_SIZE = "lma_size";
    public static final String LMA_TIME = "lma_time";
    public static final String HEMORRAGE_CONTROL = "hemorrage_control";
    public static final String HEMORRAGE_TIME = "hemorrage_time";
    public static final String OXYGEN_ADMINISTERED = "oxygen_administered";
    public static final String OXYGEN_METHOD = "oxygen_method";
    public static final String OXYGEN_DETAILS = "oxygen_details";
    public static final String ARTIFICIAL_VENTILIATION = "artificial_ventilation";
    public static final String ARTIFICIAL_VENTILIATION_METHOD = "artificial_ventilation_method";
    public static final String ARREST_TIME = "arrest_time";
    public static final String ARREST_RHYTIM = "arrest_rhytim";
    public static final String ARREST_RHYTIM_TYPE = "arrest_rhytim_type";
    public static final String TRANSPORTED = "transported";
    public static final String LINE_ONE = "line_one";
    public static final String LINE_ONE_GUARGE = "line_one_guarge";
    public static final String LINE_TWO = "line_two";
    public static final String LINE_TWO_GUARGE = "line_two_guarge";
    public static final String DELIVERY = "delivery";
    public static final String DELIVERY_TIME = "delivery_time";
    public static final String DELIVERY_STATUS = "delivery_status";
    public static final String SPINAL_IMMOBILE = "spinal_immobile";
    public static final String SPINAL_IMMOBILE_DETAIL = "spinal_immobile_detail";
    public static final String LIMB_IMMOBILE = "limb_immobile";
    public static final String LIMB_IMMOBILE_BY = "limb_immobile_by";
    public static final String LIMB_IMMOBILE_TIME = "limb_immobile_time";
    public static final String CPR_STARTED = "cpr_started";
    public static final String CPR_TIME = "cpr_time";
    public static final String MANUAL_DEFIB = "manual_defib";
    public static final String JOULES = "joules";
    public static final String SHOCK = "shock";
    public static final String AED = "aed";
    public static final String TIME1 = "time1";
    public static final String TIME2 = "time2";
    public static final String TIME3 = "time3";
    public static final String EXTRICATION_TIME = "extrication_time";
    public static final String EXTRICATION_STATUS = "extrication_status";
    /**
     * One wide row per basic_id holding every extrication and intervention field as nullable text.
     * insertExtrication and updateExtrication write each column from the argument of the same
     * name.
     */
    private static final String EXTRICATION_TABLE_CREATE =
            "create table extrication_table (_id integer primary key autoincrement,basic_id text ,ambulance_stretcher text , alchohol_influence text ,walk_to_ambulance text,airway_opened text, oral_nasa text, suction_used text, advance_airway_used text, lma_size text, lma_time text, hemorrage_control text, hemorrage_time text, oxygen_administered text, oxygen_method text , oxygen_details text , artificial_ventilation text,artificial_ventilation_method text,arrest_time text, arrest_rhytim text, arrest_rhytim_type text, transported text, line_one text, line_one_guarge text, line_two text, line_two_guarge text, delivery text, delivery_time text, delivery_status text, spinal_immobile text, spinal_immobile_detail text, limb_immobile text, limb_immobile_by text, limb_immobile_time text, cpr_started text, cpr_time text, manual_defib text,joules text, shock text,aed text, time1 text, time2 text, time3 text,extrication_time text, extrication_status text, apgar text)";

    public static final String INITIAL_ASSESSMENT_TABLE = "initial_assessment_table";
    public static final String PUPIL_NORMAL = "pupil_normal";
    public static final String PUPIL_DILATED = "pupil_dilated";
    public static final String PUPIL_CONSTRICTED = "pupil_constricted";
    public static final String PUPIL_SLUGGISH = "pupil_sluggish";
    public static final String PUPIL_NONREADING = "pupil_nonreading";
    public static final String BLOOD_SUGAR = "blood_sugar";
    public static final String SKIN = "skin";
    public static final String HEAD = "head";
    public static final String BEFORE_ARRIVAL = "before_arrival";
    public static final String INITIALASSESSMENT_TIME = "initial_assessment_time";
    public static final String INITIAL_ASS_STATUS = "initial_ass_status";
    /**
     * Reuses the patient_ column names of the job tables and the vios_ names of vios_info. The
     * same constants can therefore address this table, and insertInitialAssessment copies the
     * identity and vital fields into it from its arguments.
     */
    private static final String INITIAL_ASSESSMENT_CREATE =
            "create table initial_assessment_table (_id integer primary key autoincrement,basic_id text ,patient_name text , patient_age text ,father_name text,patient_gender text, patient_address text, concious_type text, vios_pulse text, vios_temp text, vios_saturation text, vios_systolic text, vios_diastolic text, vios_respiratory text, spo_two text , spo_amby text , pupil_normal text,pupil_dilated text,pupil_constricted text, pupil_sluggish text, pupil_nonreading text, blood_sugar text, skin text, head text, before_arrival text, initial_assessment_time text, initial_ass_status text)";

    public static final String ADVICE_ID = "advice_id";
    public static final String CLINICIAN_ADVICE_TABLE = "Clinician_Advice_Details";
    public static final String CLINICIAN_ADVICE_DETAILS = "clinician_advice_details";
    public static final String CLINICIAN_ADVICE_RECEIVED_TIME = "clinician_advice_time";
    /**
     * An append-only advice log keyed by job_id. InsertAdviceDetails adds one row per call, and
     * fetchAdvice returns every row for a job in the order SQLite scans them, as there is no order
     * by clause.
     */
    private static final String CLINICIAN_ADVICE_TABLE_CREATE =
            "create table Clinician_Advice_Details (_id integer primary key autoincrement," +
                    "job_id text, " +
                    " clinician_advice_details text , " +
                    "clinician_advice_time text)";

    public static final String BREATH_ASSESSMENT = "breath_assessment";
    public static final String SPO_TWO = "spo_two";
    public static final String SPO_AMBY = "spo_amby";
    /**
     * spo_two is required here. SPO_TWO and SPO_AMBY also name columns of
     * initial_assessment_table, which is where insertInitialAssessment writes them.
     */
    private static final String BREATH_ASSESSMENT_CREATE =
            "create table breath_assessment (_id integer primary key autoincrement,spo_two text not null,spo_amby text null)";

    public static final String VIOS_ISOFFLINE = "isoffline";
    public static final String VIOS_INFO_HISTORY_TABLE = "vios_info_history";
    public static final String VIOS_INFO_TABLE = "vios_info";
    public static final String VIOS_PULSE = "vios_pulse";
    public static final String VIOS_SATURATION = "vios_saturation";
    public static final String VIOS_RESPIRATORY = "vios_respiratory";
    public static final String VIOS_SYSTOLIC = "vios_systolic";
    public static final String VIOS_DIASTOLIC = "vios_diastolic";
    public static final String VIOS_TEMP = "vios_temp";
    public static final String VIOS_TIME = "vios_time";
    public static final String VIOS_Bloodsugar = "vios_bloodsugar";

    /**
     * vios_info and vios_info_history share one schema, so Insert_Vios, Update_Vios and
     * InsertVIOS_HISTORY can all key their values through Viosfields. In this class, vios_info is
     * inserted, edited in place and cleared, while the history table only ever receives inserts.
     */
    private static final String VIOS_TABLE_CREATE =
            "create table vios_info (_id integer primary key autoincrement," +
                    "job_id text, " +
                    " vios_pulse text , " +
                    "vios_respiratory text , " +
                    "vios_saturation text , " +
                    "vios_systolic text, " +
                    "vios_diastolic  text ," +
                    "vios_temp  text, " +
                    "vios_time text, " +
                    "vios_bloodsugar text, " +
                    "isoffline text )";

    /**
     * Must stay column-for-column identical to VIOS_TABLE_CREATE. InsertVIOS_HISTORY reuses the
     * Viosfields keys, so a column added to one table has to be added to the other.
     */
    private static final String VIOS_HISTORY_TABLE_CREATE =
            "create table vios_info_history (_id integer primary key autoincrement," +
                    "job_id text, " +
                    " vios_pulse text , " +
                    "vios_respiratory text , " +
                    "vios_saturation text , " +
                    "vios_systolic text, " +
                    "vios_diastolic  text ," +
                    "vios_temp  text, " +
                    "vios_time text, " +
                    "vios_bloodsugar text, " +
                    "isoffline text )";

    public static final String VEHICLE_DETAILS_TABLE = "vehicle_details";
    public static final String VEHICLE_IMEI = "vehicle_imei";
    public static final String VEHICLE_CALL_SIGN = "call_sign";
    public static final String VEHICLE_TYPE = "vehicle_type";
    public static final String VEHICLE_APP_TYPE = "app_type";
    /**
     * All columns are nullable, and nothing here limits the table to one row. fetchVehicleDetails
     * returns every row and leaves the cursor on the first one inserted or scanned.
     */
    private static final String VEHICLE_DETAILS_TABLE_CREATE =
            "create table vehicle_details (_id integer primary key autoincrement,vehicle_imei text,  call_sign text , vehicle_type text, app_type text)";

    public static final String ABNORMAL_SOUND = "abnormal_sound";
    public static final String PULSE = "pulse";
    public static final String CAPILLARY = "capillary";
    public static final String DIASTOLIC = "d_bp";
    public static final String ALLERGY = "allergies";
    public static final String MEDICATION = "medication";
    public static final String MEDICAL_HISTORY = "medicalhistory";
    public static final String BREATH_SOUND = "breathing_sound";
    public static final String PATIENT_INTERVENSION_TABLE = "Intervension_Details";
    public static final String ORAL_INTAKE = "oralintake";
    public static final String INCIDENT_INFO = "incidentinfo";
    public static final String HOUR_BEFORE = "hour_before";
    public static final String DIF_DIAGNOSIS = "dif_diagnosis";
    public static final String CHEST_PAIN = "chest_pain";
    public static final String SIGN_SYMPTOMS = "sign_symptoms";
    public static final String EXTRICATION_PERFORMANCE = "extrication_performance";
    public static final String MANUAL_STABILIZATION = "manual_stabilization";
    public static final String BLEEDING_CONTROL = "bleeding_control";
    public static final String SUCTION = "suction";
    public static final String AIRWAY_POSITION = "position_of_airway";
    public static final String OXYGEN_THERAPY = "oxygen_therapy";
    public static final String VENTILATION_SUPPORT = "ventilation_support";
    public static final String STRECHER = "strecher";
    public static final String WHEEL_CHAIR = "wheel_chair";
    public static final String SPINE_BOARD = "spine_board";
    public static final String SCOOP_STRECHER = "scoop_strecher";
    public static final String FLUID_NS = "fluid_ns";
    public static final String FLUID_RL = "fluid_rl";
    public static final String FLUID_DNS = "fluid_dns";
    public static final String DESTINATION_PLACE = "destination_place";
    public static final String PATIENT_AIRWAY = "patient_airway";
    public static final String PATIENTAIRWAY_TABLE = "Patientairway_Details";
    public static final String PATIENTAIRWAY_ID = "patientairway_id";
    public static final String PATIENTAIRWAY_NAME = "patientairway_name";
    /**
     * Each lookup table in this block has the same shape: a required id column and a nullable
     * display name. Each has an Insert_ method that adds a pair and a fetch method that finds rows
     * by exact name.
     */
    private static final String PATIENTAIRWAY_TABLE_CREATE = "create table Patientairway_Details (_id integer primary key autoincrement,patientairway_id text not null,patientairway_name text null)";
    public static final String CONCIOUSTYPE_ID = "concioustype_id";
    public static final String CONCIOUSTYPE_TABLE = "Concioustype_Details";
    public static final String CONCIOUS_TYPE = "concious_type";

    public static final String CALL_TYPE = "call_type";

    /**
     * description is the message text column shared by Msg_Details, Fwd_Msg_Details and
     * Fwd_ACKMsg_Details. Each of them declares it not null.
     */
    public static final String DESCRIPTION = "description";

    public static final String CONCIOUSTYPE_NAME = "concioustype_name";
    public static final String ABNORMALSOUND_ID = "Abnormalsound_id";
    public static final String ABNORMALSOUND_TABLE = "Abnormalsound_Details";
    public static final String ABNORMALSOUND_NAME = "Abnormalsound_name";
    private static final String ABNORMALSOUND_TABLE_CREATE = "create table Abnormalsound_Details (_id integer primary key autoincrement,Abnormalsound_id text not null,Abnormalsound_name text null)";

    public static final String BREATH_SOUND_TABLE = "Breathsound_Details";
    public static final String BREATH_SOUND_ID = "breathsound_id";
    public static final String BREATH_SOUND_NAME = "breathsound_name";
    private static final String BREATH_SOUND_TABLE_CREATE = "create table Breathsound_Details (_id integer primary key autoincrement,breathsound_id text not null,breathsound_name text null)";

    public static final String PULSESTATUS_TABLE = "Pulsest_Details";
    public static final String PULSESTATUS_ID = "pulsest_id";
    public static final String PULSESTATUS_NAME = "pulsest_name";
    private static final String PULSESTATUS_TABLE_CREATE = "create table Pulsest_Details (_id integer primary key autoincrement,pulsest_id text not null,pulsest_name text null)";

    public static final String CAPILLARYREFILL_TABLE = "Capillary_Details";
    public static final String CAPILLARYREFILL_ID = "capillary_id";
    public static final String CAPILLARYREFILL_NAME = "capillary_name";
    private static final String CAPILLARYREFILL_TABLE_CREATE = "create table Capillary_Details (_id integer primary key autoincrement,capillary_id text not null,capillary_name text null)";

    public static final String SYSTOLICBP_TABLE = "Systobolic_Details";
    public static final String SYSTOLICBP_ID = "systobolic_id";
    public static final String SYSTOLICBP_NAME = "systobolic_name";
    private static final String SYSTOLICBP_TABLE_CREATE = "create table Systobolic_Details (_id integer primary key autoincrement,systobolic_id text not null,systobolic_name text null)";

    public static final String MEDICATION_TABLE = "Medication_Details";
    public static final String MEDICATION_ID = "medication_id";
    public static final String MEDICATION_NAME = "medication_name";
    private static final String MEDICATION_TABLE_CREATE = "create table Medication_Details (_id integer primary key autoincrement,medication_id text not null,medication_name text null)";

    public static final String MEDICALHISTORY_TABLE = "Medicalhistory_Details";
    public static final String MEDICALHISTORY_ID = "medicalhistory_id";
    public static final String MEDICALHISTORY_NAME = "medicalhistory_name";
    private static final String MEDICALHISTORY_TABLE_CREATE = "create table Medicalhistory_Details (_id integer primary key autoincrement,medicalhistory_id text not null,medicalhistory_name text null)";

    public static final String DIFDIAGNOSIS_TABLE = "Diagonosis_Details";
    public static final String DIFDIAGNOSIS_NAME = "diagonosis_name";
    private static final String DIFDIAGNOSIS_TABLE_CREATE = "create table Diagonosis_Details (_id integer primary key autoincrement,diagonosis_id text not null,diagonosis_name text null)";
    public static final String DIFDIAGNOSIS_ID = "diagonosis_id";

    public static final String CHESTPAIN_TABLE = "Chestpain_Details";
    public static final String CHESTPAIN_ID = "chestpain_id";
    public static final String CHESTPAIN_NAME = "chestpain_name";
    private static final String CHESTPAIN_TABLE_CREATE = "create table Chestpain_Details (_id integer primary key autoincrement,chestpain_id text not null,chestpain_name text null)";

    public static final String ABDOMINALTEST_TABLE = "Abdominalist_Details";
    public static final String ABDOMINALTEST_ID = "abdominalist_id";
    public static final String ABDOMINALTEST_NAME = "abdominalist_name";
    private static final String ABDOMINALTEST_TABLE_CREATE = "create table Abdominalist_Details (_id integer primary key autoincrement,abdominalist_id text not null,abdominalist_name text null)";

    public static final String REASON_TABLE = "reason_table";
    public static final String REASON_ID = "reason_id";
    public static final String REASON_NAME = "reason_name";
    private static final String REASON_TABLE_CREATE = "create table reason_table (_id integer primary key autoincrement,reason_id text not null,reason_name text null)";

    private static final String STA_CONFIG_TABLE = "Sta_Config_Details";
    public static final String STA_IP = "status_id";
    public static final String STA_STATUS = "status_type";
    /**
     * Both columns are required. insertstatus fills them, and fetchstatus looks rows up by
     * status_type. Driver_Status_Details uses the same two column names, which is why STA_IP and
     * STA_STATUS also serve insertdriverstatus.
     */
    private static final String STASUS_TABLE_CREATE =
            "create table Sta_Config_Details (_id integer primary key autoincrement,status_id text not null,status_type text not null);";

    /**
     * Every column is not null, so createMsgAccount needs all six values. Passing null for any of
     * them makes insert return -1 instead of a row id.
     */
    private static final String MESSAGE_TABLE_CREATE =
            "create table Msg_Details (_id integer primary key autoincrement,"
                    + "description text not null, "
                    + "latitude text not null, "
                    + "longitude text not null, "
                    + "datetime text not null,"
                    + "status text not null,"
                    + "read_unread_status text not null);";

    /**
     * description, datetime and status are all required. fetchFwMessageAccounts only picks rows
     * whose status compares equal to 0, so a row inserted with any other status is never returned
     * as pending.
     */
    private static final String FWD_MSG_TABLE_CREATE =
            "create table Fwd_Msg_Details (_id integer primary key autoincrement,"
                    + "description text not null,"
                    + "datetime text not null,"
                    + "status text not null);";

    /**
     * Same layout as the forward queue but with ack_ column names. fetchACKFwMessageAccounts
     * filters on ack_status.
     */
    private static final String FWD_ACK_MSG_TABLE_CREATE =
            "create table Fwd_ACKMsg_Details (_id integer primary key autoincrement,"
                    + "description text not null,"
                    + "ack_datetime text not null,"
                    + "ack_status text not null);";

    /**
     * Every job column is nullable text, and job_id is not unique. Inserting the same job twice
     * creates two rows: fetchJob(String) collapses identical rows with a distinct query, while
     * checkEvent simply takes whichever row it reads last.
     */
    private static final String JOB_TABLE_CREATE =
            "create table Job_Details (_id integer primary key autoincrement, "
                    + "job_id text, patient_address text,patient_gender text,patient_relationship text,"
                    + "emergency_type text,nearest_hospital text,status text,file_type text,received_date_time text,user_id text, "
                    + "father_name text,patient_name text,priority text,mobile_no text,read_unread_status text "
                    + ",comments text,file_path text,patient_bloodgroup text,patient_condition text,"
                    + "temperature text,blood_pressure text,respiratory_rate text,breath_sound text, "
                    + "reply_msg_id text,patient_id text,patient_attendant text,patient_oxylevel text,"
                    + "patient_spouse_name text,patient_heart_beat text,patient_wheeze text,pa_additional text,"
                    + "basic_id text,target_id text,pa_weight text null,latitude text,longitude text,"
                    + "hospital_latitude text,hospital_longitude text,"
                    + "concious_type text ,patient_airway text ,abnormal_sound text ,pulse text ,capillary text,d_bp text ,"
                    + "allergies text ,patient_age text,pulse_rate text,medication text ,medicalhistory text ,breathing_sound text,"
                    + "oralintake text ,incidentinfo text ,hour_before text ,dif_diagnosis text ,chest_pain text ,"
                    + "sign_symptoms text ,extrication_performance text, manual_stabilization text,bleeding_control text,"
                    + "suction text,position_of_airway text,oxygen_therapy text,ventilation_support text,strecher text,"
                    + "wheel_chair text,spine_board text,scoop_strecher text,fluid_ns text,fluid_rl text,fluid_dns text,"
                    + "destination_place text,saturation_level text, call_type text , doctor_id text , advice_info text, doctor_contact text)";

    /**
     * Same columns as Job_Details minus advice_info and doctor_contact. For that reason
     * closed_Jobfields and createClosedJobAccount leave those two out; naming them against this
     * table would make the statement fail.
     */
    private static final String CLOSED_JOB_TABLE_CREATE =
            "create table closed_Job_Details (_id integer primary key autoincrement, "
                    + "job_id text, patient_address text,patient_gender text,patient_relationship text,"
                    + "emergency_type text,nearest_hospital text,status text,file_type text,received_date_time text,user_id text, "
                    + "father_name text,patient_name text,priority text,mobile_no text,read_unread_status text "
                    + ",comments text,file_path text,patient_bloodgroup text,patient_condition text,"
                    + "temperature text,blood_pressure text,respiratory_rate text,breath_sound text, "
                    + "reply_msg_id text,patient_id text,patient_attendant text,patient_oxylevel text,"
                    + "patient_spouse_name text,patient_heart_beat text,patient_wheeze text,pa_additional text,"
                    + "basic_id text,target_id text,pa_weight text null,latitude text,longitude text,"
                    + "hospital_latitude text,hospital_longitude text,"
                    + "concious_type text ,patient_airway text ,abnormal_sound text ,pulse text ,capillary text,d_bp text ,"
                    + "allergies text ,patient_age text,pulse_rate text,medication text ,medicalhistory text ,breathing_sound text,"
                    + "oralintake text ,incidentinfo text ,hour_before text ,dif_diagnosis text ,chest_pain text ,"
                    + "sign_symptoms text ,extrication_performance text, manual_stabilization text,bleeding_control text,"
                    + "suction text,position_of_airway text,oxygen_therapy text,ventilation_support text,strecher text,"
                    + "wheel_chair text,spine_board text,scoop_strecher text,fluid_ns text,fluid_rl text,fluid_dns text,"
                    + "destination_place text,saturation_level text, call_type text, doctor_id text)";

    private static final String GENDER_TABLE_CREATE =
            "create table Gender_Details (_id integer primary key autoincrement,"
                    + "gender_id text not null,"
                    + "gender_type text null)";

    private static final String CONCIOUSTYPE_TABLE_CREATE =
            "create table Concioustype_Details (_id integer primary key autoincrement,"
                    + "concioustype_id text not null,"
                    + "concioustype_name text null)";

    public static final String PATIENT_STATUS_TABLE = "Patient_Details";
    public static final String PATIENT_STATUS_ID = "patient_status_id";
    public static final String PATIENT_STATUS_TYPE = "patient_status_type";
    /**
     * Status lookups declare both columns not null. Each table gets one seed row in onCreate, so
     * its distinct listing fetch is never empty on a fresh database.
     */
    private static final String PATIENT_STATUS_TABLE_CREATE =
            "create table Patient_Details (_id integer primary key autoincrement,"
                    + "patient_status_id text not null,"
                    + "patient_status_type text not null)";

    public static final String WHEEZE_STATUS_TABLE = "Wheeze_Details";
    public static final String WHEEZE_STATUS_ID = "wheeze_status_id";
    public static final String WHEEZE_STATUS_TYPE = "wheeze_status_type";
    private static final String WHEEZE_STATUS_TABLE_CREATE =
            "create table Wheeze_Details (_id integer primary key autoincrement,"
                    + "wheeze_status_id text not null,"
                    + "wheeze_status_type text not null)";

    public static final String BREATH_STATUS_TABLE = "Bearthstatus_Details";
    public static final String BREATH_STATUS_ID = "breath_status_id";
    public static final String BREATH_STATUS_TYPE = "breath_status_type";
    private static final String BREATH_STATUS_TABLE_CREATE =
            "create table Bearthstatus_Details (_id integer primary key autoincrement,"
                    + "breath_status_id text not null,"
                    + "breath_status_type text not null)";

    public static final String BLOODGROUP_TABLE = "Bloodgroup_Details";
    public static final String BLOODGROUP_ID = "bloodgroup_id";
    public static final String BLOODGROUP_TYPE = "bloodgroup_type";
    private static final String BLOODGROUP_TABLE_CREATE =
            "create table Bloodgroup_Details (_id integer primary key autoincrement,"
                    + "bloodgroup_id text not null,"
                    + "bloodgroup_type text not null)";

    public static final String RELATIONSHIP_TABLE = "Relationship_Details";
    public static final String RELATIONSHIP_ID = "relationship_id";
    public static final String RELATIONSHIP_TYPE = "relationship_type";
    private static final String RELATIONSHIP_TABLE_CREATE =
            "create table Relationship_Details (_id integer primary key autoincrement,"
                    + "relationship_id text not null,"
                    + "relationship_type text not null)";

    public static final String GENDER_TABLE = "Gender_Details";
    public static final String GENDER_TYPE = "gender_type";
    public static final String GENDER_ID = "gender_id";

    // Hospital Table

    public static final String HOSPITAL_TABLE = "Hospital_Details";
    public static final String HOSPITAL_ID = "hospital_id";
    public static final String HOSPITAL_NAME = "hospital_name";
    public static final String HOSPITAL_TYPE = "hospital_type";

    /**
     * hospital_type is the filter applied by fetchHospital and fetchsimilarHospital. hospital_name
     * is what they return and match by prefix.
     */
    private static final String HOSPITAL_TABLE_CREATE =
            "create table Hospital_Details (_id integer primary key autoincrement,"
                    + "hospital_id textnot null,"
                    + "hospital_name text not null,"
                    + "hospital_type textnot null)";

    //Equipment Table

    public static final String EQUIPMENT_TABLE = "Equipment_Details";
    public static final String EQUIPMENT_ID = "equipment_id";
    public static final String EQUIPMENT_NAME = "equipment_name";
    private static final String EQUIPMENT_TABLE_CREATE =
            "create table Equipment_Details (_id integer primary key autoincrement,"
                    + "equipment_id textnot null,"
                    + "equipment_name textnot null)";

    // Patient Oxygen Flow Table
    public static final String PATIENT_OXYGENFLOW_TABLE = "OxygenFlow_Details";
    public static final String PATIENT_OXYGENFLOW_ID = "oxygen_flow_id";
    public static final String PATIENT_OXYGENFLOW_TYPE = "oxygen_flow_type";

    private static final String PATIENT_OXYGEN_TABLE_CREATE =
            "create table OxygenFlow_Details (_id integer primary key autoincrement,"
                    + "oxygen_flow_id text not null,"
                    + "oxygen_flow_type text not null)";

    // Driver Status Table
    private static final String DRIVER_STATUS_CONFIG_TABLE = "Driver_Status_Details";
    /**
     * Same two columns as Sta_Config_Details. insertdriverstatus and fetchdriverstatus use this
     * table exactly as insertstatus and fetchstatus use the other.
     */
    private static final String DRIVER_STATUS_TABLE_CREATE =
            "create table Driver_Status_Details (_id integer primary key autoincrement,"
                    + "status_id text not null,"
                    + "status_type text not null);";


    // Patient Respiratory Table
    public static final String PATIENT_RESPIRATORY_TABLE = "Respiratory_Details";
    public static final String PATIENT_RESPIRATORY_ID = "respiratory_id";
    public static final String PATIENT_RESPIRATORY_TYPE = "respiratory_type";

    private static final String PATIENT_RESPIRATORY_TABLE_CREATE =
            "create table Respiratory_Details (_id integer primary key autoincrement,"
                    + "respiratory_id text not null,"
                    + "respiratory_type text not null)";

    // Patient Pulse Rate Table
    public static final String PATIENT_PULSE_TABLE = "Pulse_Details";
    public static final String PATIENT_PULSE_ID = "pulse_id";
    public static final String PATIENT_PULSE_TYPE = "pulse_type";

    private static final String PATIENT_PULSE_TABLE_CREATE =
            "create table Pulse_Details (_id integer primary key autoincrement,"
                    + "pulse_id textnot null,"
                    + "pulse_type text not null)";

    /**
     * Only used to construct DatabaseHelper inside open().
     */
    private final Context mCtx;


    /**
     * Rebuilt on each open(). Closing it through close() also closes the database it handed out.
     */
    private DatabaseHelper mDbHelper;
    /**
     * Null until open() runs. Every query, insert, update and delete method dereferences it, so
     * calling any of them first throws NullPointerException.
     */
    private SQLiteDatabase mDb;
    /**
     * A cursor slot shared between calls. fetchCFSAccount stores its result here, and both queue
     * fetches close whatever is stored before replacing it. A cursor returned by any of these
     * three stays usable only until the next queue fetch.
     */
    private Cursor mCursor;
    /**
     * Scratch field for the latest raw SQL text. Each query method overwrites it before use, so it
     * carries nothing meaningful between calls.
     */
    private String sql;

    /**
     * File name SQLiteOpenHelper opens in the app's database directory.
     */
    private static final String DATABASE_NAME = "upPOLICE";
    /**
     * Raising this value makes DatabaseHelper.onUpgrade run on the next open. That drops every
     * table and recreates them, losing all stored jobs, forms and queued messages.
     */
    private static final int DATABASE_VERSION = 1;


    private static final String CONFIG_TABLE = "Config_Details";
    private static final String FWD_MESSAGE_TABLE = "Fwd_Msg_Details";
    private static final String FWD_ACK_MESSAGE_TABLE = "Fwd_ACKMsg_Details";
    public static final String MESSAGE_TABLE = "Msg_Details";
    private static final String JOB_TABLE = "Job_Details";
    private static final String CLOSED_JOB_TABLE = "closed_Job_Details";


    /**
     * Stores the context only; no database is opened until open() is called.
     */
    public DBAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * getWritableDatabase creates the file and runs onCreate on first use, and throws if the
     * database cannot be opened. Returning this allows chaining, as in new DBAdapter(ctx).open().
     */
    public DBAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * The null check lets close() run even when open() never ran. After it, mDb still points to a
     * closed database, so further calls need another open().
     */
    public void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
        }
    }

    /**
     * onCreate seeds exactly one config row and no method here inserts another. The cursor is
     * therefore already on the only row, with columns in ConfigFields order (index 0 is _id). The
     * local mCursor shadows the shared field, leaving that slot untouched.
     */
    public Cursor fetchConfigAccounts() {

        Cursor mCursor = mDb.query(CONFIG_TABLE, ConfigFields, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    // Returns the job_id of the last row in Job_Details, or null when the table is empty.
    public String checkEvent() {
        String eventid = null;
        // queryNumEntries runs a count first, so an empty Job_Details returns null without
        // building a full cursor.
        long count = DatabaseUtils.queryNumEntries(mDb, JOB_TABLE);
        System.out.println("row count is:" + count);
        if (count > 0) {
            System.out.println("checking event id");
            sql = "Select * from Job_Details";

            Cursor cur = mDb.rawQuery(sql, null);
            System.out.println("CHK COUNT :" + cur.getCount());

            if (cur != null) {
                if (cur.moveToFirst()) {
                    // Each pass overwrites eventid. With rows holding job ids A, B and C, the loop
                    // ends on C. With no order by, "last" means SQLite's scan order, which for
                    // this table follows _id.
                    do {
                        eventid = cur.getString(cur.getColumnIndex("job_id"));

                    } while (cur.moveToNext());
                }
                cur.close();
            }
            System.out.println("event id:" + eventid);
        } else {
            System.out.println("ApplicationService:new  event");
            eventid = null;
        }
        return eventid;
    }

    /**
     * Returns the new row id, or -1 if the insert fails, for example when either argument is null
     * and violates a not null column.
     */
    public long insertstatus(String status_id, String status_type) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(STA_IP, status_id);
        System.out.println("TYPE : " + status_type);
        initialValues.put(STA_STATUS, status_type);
        return mDb.insert(STA_CONFIG_TABLE, null, initialValues);
    }

    /**
     * Matches status_type exactly. With no match the cursor has count 0 and moveToFirst returns
     * false, so callers must check before reading. String.valueOf turns a null type into the text
     * "null", which is then searched for literally.
     */
    public Cursor fetchstatus(String type) {

        sql = "Select * from Sta_Config_Details where status_type=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(type)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * Same shape as insertstatus but targets Driver_Status_Details, relying on that table naming
     * its columns status_id and status_type too.
     */
    public long insertdriverstatus(String status_id, String status_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(STA_IP, status_id);
        initialValues.put(STA_STATUS, status_type);
        return mDb.insert(DRIVER_STATUS_CONFIG_TABLE, null, initialValues);
    }

    /**
     * Each call adds a new row; nothing here stops a second row for the same basic_id, and
     * updateInitialAssessment would then rewrite all of them. specify_other is stored in spo_amby.
     */
    public long insertInitialAssessment(String patient_name, String patient_father_name, String patient_age, String patient_gender, String patient_address, String concious_type, String basic_id, String spo_two, String specify_other,
                                        String pupil_normal, String pupil_dilated, String pupil_constricted, String pupil_sluggish, String pupil_nonreading, String blood_sugar, String skin, String head, String before_arrival, String initialass_time, String vios_temp, String vios_saturation, String vios_respiratory, String vios_systolic, String vios_diastolic, String vios_pulse, String initialass_status) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BASIC_ID, basic_id);
        initialValues.put(SPO_TWO, spo_two);
        initialValues.put(SPO_AMBY, specify_other);
        initialValues.put(PUPIL_NORMAL, pupil_normal);
        initialValues.put(PUPIL_DILATED, pupil_dilated);
        initialValues.put(PUPIL_CONSTRICTED, pupil_constricted);
        initialValues.put(PUPIL_SLUGGISH, pupil_sluggish);
        initialValues.put(PUPIL_NONREADING, pupil_nonreading);
        initialValues.put(BLOOD_SUGAR, blood_sugar);
        initialValues.put(SKIN, skin);
        initialValues.put(HEAD, head);
        initialValues.put(BEFORE_ARRIVAL, before_arrival);
        initialValues.put(INITIALASSESSMENT_TIME, initialass_time);
        initialValues.put(VIOS_TEMP, vios_temp);
        initialValues.put(VIOS_PULSE, vios_pulse);
        initialValues.put(VIOS_RESPIRATORY, vios_respiratory);
        initialValues.put(VIOS_SATURATION, vios_saturation);
        initialValues.put(VIOS_SYSTOLIC, vios_systolic);
        initialValues.put(VIOS_DIASTOLIC, vios_diastolic);
        initialValues.put(PATIENT_AGE, patient_age);
        initialValues.put(PATIENT_ADDRESS, patient_address);
        initialValues.put(PATIENT_NAME, patient_name);
        initialValues.put(PATIENT_FATHER_NAME, patient_father_name);
        initialValues.put(PATIENT_GENDER, patient_gender);
        initialValues.put(CONCIOUS_TYPE, concious_type);
        initialValues.put(INITIAL_ASS_STATUS, initialass_status);

        return mDb.insert(INITIAL_ASSESSMENT_TABLE, null, initialValues);
    }

    /**
     * Puts every field, basic_id included with its own value, onto all rows whose basic_id
     * matches. It returns false when no row matched, for example before the first
     * insertInitialAssessment for that id. Null arguments overwrite the stored values with SQL
     * NULL.
     */
    public boolean updateInitialAssessment(String patient_name, String patient_father_name, String patient_age, String patient_gender, String patient_address, String concious_type, String basic_id, String spo_two, String specify_other,
                                           String pupil_normal, String pupil_dilated, String pupil_constricted, String pupil_sluggish, String pupil_nonreading, String blood_sugar, String skin, String head, String before_arrival, String initialass_time, String vios_temp, String vios_saturation, String vios_respiratory, String vios_systolic, String vios_diastolic, String vios_pulse, String initialass_status) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BASIC_ID, basic_id);
        initialValues.put(SPO_TWO, spo_two);
        initialValues.put(SPO_AMBY, specify_other);
        initialValues.put(PUPIL_NORMAL, pupil_normal);
        initialValues.put(PUPIL_DILATED, pupil_dilated);
        initialValues.put(PUPIL_CONSTRICTED, pupil_constricted);
        initialValues.put(PUPIL_SLUGGISH, pupil_sluggish);
        initialValues.put(PUPIL_NONREADING, pupil_nonreading);
        initialValues.put(BLOOD_SUGAR, blood_sugar);
        initialValues.put(SKIN, skin);
        initialValues.put(HEAD, head);
        initialValues.put(BEFORE_ARRIVAL, before_arrival);
        initialValues.put(INITIALASSESSMENT_TIME, initialass_time);
        initialValues.put(VIOS_TEMP, vios_temp);
        initialValues.put(VIOS_PULSE, vios_pulse);
        initialValues.put(VIOS_RESPIRATORY, vios_respiratory);
        initialValues.put(VIOS_SATURATION, vios_saturation);
        initialValues.put(VIOS_SYSTOLIC, vios_systolic);
        initialValues.put(VIOS_DIASTOLIC, vios_diastolic);
        initialValues.put(PATIENT_AGE, patient_age);
        initialValues.put(PATIENT_ADDRESS, patient_address);
        initialValues.put(PATIENT_NAME, patient_name);
        initialValues.put(PATIENT_FATHER_NAME, patient_father_name);
        initialValues.put(PATIENT_GENDER, patient_gender);
        initialValues.put(CONCIOUS_TYPE, concious_type);
        initialValues.put(INITIAL_ASS_STATUS, initialass_status);

        return mDb.update(INITIAL_ASSESSMENT_TABLE, initialValues, BASIC_ID + "=?", new String[]{String.valueOf(basic_id)}) > 0;

    }

    /**
     * apgar sits between hemorrage_time and oxygen_administered in the parameter list but is put
     * last. ContentValues is keyed by name, so the put order has no effect. Returns -1 only on a
     * database error, since every column here is nullable.
     */
    public long insertExtrication(String basic_id, String ambulance_stretcher, String alchohol_influence, String walk_to_ambulance,
                                  String airway_opened, String oral_nasa,
                                  String suction_used, String advance_airway_used, String lma_size, String lma_time,
                                  String hemorrage_control, String hemorrage_time, String apgar,
                                  String oxygen_administered, String oxygen_method, String oxygen_details, String artificial_ventilation, String artificial_ventilation_method,
                                  String arrest_time, String arrest_rhytim, String arrest_rhytim_type, String transported, String line_one,
                                  String line_one_guarge, String line_two, String line_two_guarge, String delivery, String delivery_time,
                                  String delivery_status, String spinal_immobile, String spinal_immobile_detail, String limb_immobile,
                                  String limb_immobile_by, String limb_immobile_time,
                                  String cpr_started, String cpr_time, String manual_defib, String joules, String shock, String aed,
                                  String time1, String time2, String time3, String extrication_time, String extrication_status) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BASIC_ID, basic_id);
        // Extrication
        initialValues.put(AMBULANCE_STRETCHER, ambulance_stretcher);
        initialValues.put(ALCHOHOL_INFLUENCE, alchohol_influence);
        initialValues.put(WALK_TO_AMBULANCE, walk_to_ambulance);
        initialValues.put(AIRWAY_OPENED, airway_opened);
        initialValues.put(ORAL_NASAL, oral_nasa);
        initialValues.put(SUCTION_USED, suction_used);
        initialValues.put(ADVANCED_AIRWAY_USED, advance_airway_used);
        initialValues.put(LMA_SIZE, lma_size);
        initialValues.put(LMA_TIME, lma_time);
        initialValues.put(HEMORRAGE_CONTROL, hemorrage_control);
        initialValues.put(HEMORRAGE_TIME, hemorrage_time);
        initialValues.put(OXYGEN_ADMINISTERED, oxygen_administered);
        initialValues.put(OXYGEN_METHOD, oxygen_method);
        initialValues.put(OXYGEN_DETAILS, oxygen_details);
        initialValues.put(ARTIFICIAL_VENTILIATION, artificial_ventilation);
        initialValues.put(ARTIFICIAL_VENTILIATION_METHOD, artificial_ventilation_method);
        initialValues.put(ARREST_TIME, arrest_time);
        initialValues.put(ARREST_RHYTIM, arrest_rhytim);
        initialValues.put(ARREST_RHYTIM_TYPE, arrest_rhytim_type);
        initialValues.put(TRANSPORTED, transported);
        initialValues.put(LINE_ONE, line_one);
        initialValues.put(LINE_ONE_GUARGE, line_one_guarge);
        initialValues.put(LINE_TWO, line_two);
        initialValues.put(LINE_TWO_GUARGE, line_two_guarge);
        initialValues.put(DELIVERY, delivery);
        initialValues.put(DELIVERY_TIME, delivery_time);
        initialValues.put(DELIVERY_STATUS, delivery_status);
        initialValues.put(SPINAL_IMMOBILE, spinal_immobile);
        initialValues.put(SPINAL_IMMOBILE_DETAIL, spinal_immobile_detail);
        initialValues.put(LIMB_IMMOBILE, limb_immobile);
        initialValues.put(LIMB_IMMOBILE_BY, limb_immobile_by);
        initialValues.put(LIMB_IMMOBILE_TIME, limb_immobile_time);
        initialValues.put(CPR_STARTED, cpr_started);
        initialValues.put(CPR_TIME, cpr_time);
        initialValues.put(MANUAL_DEFIB, manual_defib);
        initialValues.put(JOULES, joules);
        initialValues.put(SHOCK, shock);
        initialValues.put(AED, aed);
        initialValues.put(TIME1, time1);
        initialValues.put(TIME2, time2);
        initialValues.put(TIME3, time3);
        initialValues.put(EXTRICATION_TIME, extrication_time);
        initialValues.put(EXTRICATION_STATUS, extrication_status);
        initialValues.put(APGAR, apgar);

        return mDb.insert(EXTRICATION_TABLE, null, initialValues);
    }

    /**
     * Mirrors insertExtrication's parameter list so callers can switch between them. It overwrites
     * every column of all rows for basic_id and returns false if none matched.
     */
    public boolean updateExtrication(String basic_id, String ambulance_stretcher, String alchohol_influence, String walk_to_ambulance,
                                     String airway_opened, String oral_nasa,
                                     String suction_used, String advance_airway_used, String lma_size, String lma_time,
                                     String hemorrage_control, String hemorrage_time, String apgar,
                                     String oxygen_administered, String oxygen_method, String oxygen_details, String artificial_ventilation, String artificial_ventilation_method,
                                     String arrest_time, String arrest_rhytim, String arrest_rhytim_type, String transported, String line_one,
                                     String line_one_guarge, String line_two, String line_two_guarge, String delivery, String delivery_time,
                                     String delivery_status, String spinal_immobile, String spinal_immobile_detail, String limb_immobile,
                                     String limb_immobile_by, String limb_immobile_time,
                                     String cpr_started, String cpr_time, String manual_defib, String joules, String shock, String aed,
                                     String time1, String time2, String time3, String extrication_time, String extrication_status) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BASIC_ID, basic_id);
        // Extrication
        initialValues.put(AMBULANCE_STRETCHER, ambulance_stretcher);
        initialValues.put(ALCHOHOL_INFLUENCE, alchohol_influence);
        initialValues.put(WALK_TO_AMBULANCE, walk_to_ambulance);
        initialValues.put(AIRWAY_OPENED, airway_opened);
        initialValues.put(ORAL_NASAL, oral_nasa);
        initialValues.put(SUCTION_USED, suction_used);
        initialValues.put(ADVANCED_AIRWAY_USED, advance_airway_used);
        initialValues.put(LMA_SIZE, lma_size);
        initialValues.put(LMA_TIME, lma_time);
        initialValues.put(HEMORRAGE_CONTROL, hemorrage_control);
        initialValues.put(HEMORRAGE_TIME, hemorrage_time);
        initialValues.put(OXYGEN_ADMINISTERED, oxygen_administered);
        initialValues.put(OXYGEN_METHOD, oxygen_method);
        initialValues.put(OXYGEN_DETAILS, oxygen_details);
        initialValues.put(ARTIFICIAL_VENTILIATION, artificial_ventilation);
        initialValues.put(ARTIFICIAL_VENTILIATION_METHOD, artificial_ventilation_method);
        initialValues.put(ARREST_TIME, arrest_time);
        initialValues.put(ARREST_RHYTIM, arrest_rhytim);
        initialValues.put(ARREST_RHYTIM_TYPE, arrest_rhytim_type);
        initialValues.put(TRANSPORTED, transported);
        initialValues.put(LINE_ONE, line_one);
        initialValues.put(LINE_ONE_GUARGE, line_one_guarge);
        initialValues.put(LINE_TWO, line_two);
        initialValues.put(LINE_TWO_GUARGE, line_two_guarge);
        initialValues.put(DELIVERY, delivery);
        initialValues.put(DELIVERY_TIME, delivery_time);
        initialValues.put(DELIVERY_STATUS, delivery_status);
        initialValues.put(SPINAL_IMMOBILE, spinal_immobile);
        initialValues.put(SPINAL_IMMOBILE_DETAIL, spinal_immobile_detail);
        initialValues.put(LIMB_IMMOBILE, limb_immobile);
        initialValues.put(LIMB_IMMOBILE_BY, limb_immobile_by);
        initialValues.put(LIMB_IMMOBILE_TIME, limb_immobile_time);
        initialValues.put(CPR_STARTED, cpr_started);
        initialValues.put(CPR_TIME, cpr_time);
        initialValues.put(MANUAL_DEFIB, manual_defib);
        initialValues.put(JOULES, joules);
        initialValues.put(SHOCK, shock);
        initialValues.put(AED, aed);
        initialValues.put(TIME1, time1);
        initialValues.put(TIME2, time2);
        initialValues.put(TIME3, time3);
        initialValues.put(EXTRICATION_TIME, extrication_time);
        initialValues.put(EXTRICATION_STATUS, extrication_status);
        initialValues.put(APGAR, apgar);

        return mDb.update(EXTRICATION_TABLE, initialValues, BASIC_ID + "=?", new String[]{String.valueOf(basic_id)}) > 0;
    }

    /**
     * Parameter order matches insertSecondaryAssessment. A null argument clears that column,
     * because every field is written, not just changed ones.
     */
    public boolean updateSecondaryAssessment(String basic_id, String allergies, String past_medication, String past_history,
                                             String temperature, String events, String edd, String gplas, String sec_ass_time,
                                             String apgar, String sec_ass_lma, String sec_ass_status) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BASIC_ID, basic_id);
        initialValues.put(ALLERGIES, allergies);
        initialValues.put(PAST_MEDICATION, past_medication);
        initialValues.put(PAST_HISTORY, past_history);
        initialValues.put(TEMPE, temperature);
        initialValues.put(EVENTS, events);
        initialValues.put(EDD, edd);
        initialValues.put(GPLAS, gplas);
        initialValues.put(APGAR, apgar);
        initialValues.put(SECONDARY_ASSESSMENT_TIME, sec_ass_time);
        initialValues.put(SEC_ASSESS_LMA, sec_ass_lma);
        initialValues.put(SEC_ASS_STATUS, sec_ass_status);

        return mDb.update(SECONDARY_ASSESSMENT_TABLE, initialValues, BASIC_ID + "=?", new String[]{String.valueOf(basic_id)}) > 0;
    }

    /**
     * Adds a new row each call; a second call with the same basic_id gives two rows that
     * updateSecondaryAssessment would both change.
     */
    public long insertSecondaryAssessment(String basic_id, String allergies, String past_medication, String past_history, String temperature, String events, String edd, String gplas, String sec_ass_time,
                                          String apgar, String sec_ass_lma, String sec_ass_status) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BASIC_ID, basic_id);
        initialValues.put(ALLERGIES, allergies);
        initialValues.put(PAST_MEDICATION, past_medication);
        initialValues.put(PAST_HISTORY, past_history);
        initialValues.put(TEMPE, temperature);
        initialValues.put(EVENTS, events);
        initialValues.put(EDD, edd);
        initialValues.put(GPLAS, gplas);
        initialValues.put(APGAR, apgar);
        initialValues.put(SECONDARY_ASSESSMENT_TIME, sec_ass_time);
        initialValues.put(SEC_ASSESS_LMA, sec_ass_lma);
        initialValues.put(SEC_ASS_STATUS, sec_ass_status);

        return mDb.insert(SECONDARY_ASSESSMENT_TABLE, null, initialValues);
    }

    /**
     * Writes the full remarks row for a job. updateDriverName and updateSignatureNames later
     * change single columns of it by basic_id.
     */
    public long insertEmtRemarks(String basic_id, String emt_advice, String medico_legal, String handover_to_police_hospital,
                                 String atendee_police, String arrival_at, String handover_to,
                                 String emt_name, String driver_name, String patient_accompany, String doctor_name, String remarks_time, String emt_remarks_status) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BASIC_ID, basic_id);
        initialValues.put(EMT_ADVICE, emt_advice);
        initialValues.put(MEDICO_LEGAL, medico_legal);
        initialValues.put(HANDOVER_TO_POLICE_HOSPITAL, handover_to_police_hospital);
        initialValues.put(ATENDEE_POLICE, atendee_police);
        initialValues.put(ARRIVAL_AT, arrival_at);
        initialValues.put(HANDOVER_TO, handover_to);
        initialValues.put(EMT_NAME, emt_name);
        initialValues.put(DRIVER_NAME, driver_name);
        initialValues.put(PATIENT_ACCOMPANY, patient_accompany);
        initialValues.put(DOCTOR_NAME, doctor_name);
        initialValues.put(REMARKS_TIME, remarks_time);
        initialValues.put(EMT_REMARKS_STATUS, emt_remarks_status);
        return mDb.insert(EMT_REMARKS, null, initialValues);
    }

    /**
     * Rewrites all remark columns for rows matching basic_id. A null doctor_name, for instance,
     * erases a name set earlier by updateSignatureNames.
     */
    public boolean updateEmtRemarks(String basic_id, String emt_advice, String medico_legal, String handover_to_police_hospital,
                                    String atendee_police, String arrival_at, String handover_to,
                                    String emt_name, String driver_name, String patient_accompany, String doctor_name, String remarks_time, String emt_remarks_status) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BASIC_ID, basic_id);
        initialValues.put(EMT_ADVICE, emt_advice);
        initialValues.put(MEDICO_LEGAL, medico_legal);
        initialValues.put(HANDOVER_TO_POLICE_HOSPITAL, handover_to_police_hospital);
        initialValues.put(ATENDEE_POLICE, atendee_police);
        initialValues.put(ARRIVAL_AT, arrival_at);
        initialValues.put(HANDOVER_TO, handover_to);
        initialValues.put(EMT_NAME, emt_name);
        initialValues.put(DRIVER_NAME, driver_name);
        initialValues.put(PATIENT_ACCOMPANY, patient_accompany);
        initialValues.put(DOCTOR_NAME, doctor_name);
        initialValues.put(REMARKS_TIME, remarks_time);
        initialValues.put(EMT_REMARKS_STATUS, emt_remarks_status);
        return mDb.update(EMT_REMARKS, initialValues, BASIC_ID + "=?", new String[]{String.valueOf(basic_id)}) > 0;
    }

    /**
     * Argument order is (driver_name, basic_id), the reverse of most methods here. Only
     * driver_name changes; returns false if no remarks row exists yet for basic_id.
     */
    public boolean updateDriverName(String driver_name, String basic_id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DRIVER_NAME, driver_name);
        return mDb.update(EMT_REMARKS, initialValues, BASIC_ID + "=?", new String[]{String.valueOf(basic_id)}) > 0;
    }

    /**
     * Type "1" sets driver_name, "2" emt_name, "3" doctor_name and "4" patient_accompany. Any
     * other type leaves the values empty, which SQLiteDatabase.update rejects with
     * IllegalArgumentException. A null signature_type throws NullPointerException at the first
     * equals call.
     */
    public boolean updateSignatureNames(String signature_emt_name, String signature_type, String basic_id) {
        ContentValues initialValues = new ContentValues();
        if (signature_type.equals("1")) {
            initialValues.put(BASIC_ID, basic_id);
            initialValues.put(DRIVER_NAME, signature_emt_name);
        }
        if (signature_type.equals("2")) {
            initialValues.put(BASIC_ID, basic_id);
            initialValues.put(EMT_NAME, signature_emt_name);
        }
        if (signature_type.equals("3")) {
            initialValues.put(BASIC_ID, basic_id);
            initialValues.put(DOCTOR_NAME, signature_emt_name);
        }
        if (signature_type.equals("4")) {
            initialValues.put(BASIC_ID, basic_id);
            initialValues.put(PATIENT_ACCOMPANY, signature_emt_name);
        }
        return mDb.update(EMT_REMARKS, initialValues, BASIC_ID + "=?", new String[]{String.valueOf(basic_id)}) > 0;
    }

    /**
     * Every column is nullable, so this only fails on a database error. Rows are read back either
     * by basic_id through fetchConcentform or as the latest by time through
     * fetchofflineConcentform.
     */
    public long insertconsertform(String basic_id, String concent_patient, String concent_patient_accompanied, String concent_relationship,
                                  String concent_time, String concent_status) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BASIC_ID, basic_id);
        initialValues.put(CONCENT_PATIENT_NAME, concent_patient);
        initialValues.put(CONCENT_ACCOMPANIED_BY_NAME, concent_patient_accompanied);
        initialValues.put(CONCENT_ACCOMPANIED_RELATION, concent_relationship);
        initialValues.put(CONCENT_FORM_TIME, concent_time);
        initialValues.put(CONCENT_FORM_STATUS, concent_status);

        return mDb.insert(CONCENT_FORM, null, initialValues);

    }


    // Inventory items

    public Cursor checkInventoryitem(String inventory_name, String inventory_item_type) {
        // Matches name and item type together, so the same name under two types counts as two
        // items. The SQL text is printed, while the values are bound separately.
        sql = "select * from " + INVENTORY_TABLE + " where " + INVENTORY_NAME + " = ? AND " + INVENTORY_ITEM_TYPE + " = ?";
        System.out.println(sql);
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(inventory_name), String.valueOf(inventory_item_type)});
        if (cur != null) cur.moveToFirst();

        return cur;
    }

    /**
     * All seven values are written. Because job_id, basic_id, inventory_name and inventory_item_id
     * are not null, a null in any of them makes insert return -1.
     */
    public long insertInventoryItems(String job_id, String basic_id, String inventory_name, String available_count, String used_count,
                                     String inventory_item_id, String inventory_item_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BASIC_ID, basic_id);
        initialValues.put(JOB_JOBID, job_id);
        initialValues.put(INVENTORY_NAME, inventory_name);
        initialValues.put(INVENTORY_AVAILABLE_COUNT, available_count);
        initialValues.put(INVENTORY_USED_COUNT, used_count);
        initialValues.put(INVENTORY_ITEM_ID, inventory_item_id);
        initialValues.put(INVENTORY_ITEM_TYPE, inventory_item_type);
        return mDb.insert(INVENTORY_TABLE, null, initialValues);
    }

    /**
     * Identical to insertInventoryItems except for writing to event_inventory_table.
     */
    public long insertEventInventoryItems(String job_id, String basic_id, String inventory_name, String available_count, String used_count,
                                          String inventory_item_id, String inventory_item_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BASIC_ID, basic_id);
        initialValues.put(JOB_JOBID, job_id);
        initialValues.put(INVENTORY_NAME, inventory_name);
        initialValues.put(INVENTORY_AVAILABLE_COUNT, available_count);
        initialValues.put(INVENTORY_USED_COUNT, used_count);
        initialValues.put(INVENTORY_ITEM_ID, inventory_item_id);
        initialValues.put(INVENTORY_ITEM_TYPE, inventory_item_type);
        return mDb.insert(EVENT_INVENTORY_TABLE, null, initialValues);
    }

    /**
     * Matches on inventory_name alone. Every inventory_table row with that name receives these
     * counts, this job_id and this item id, whatever its item type.
     */
    public boolean UpdateInventoryItems(String available_count, String inventory_name, String job_id, String used_count, String inventory_item_id) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(INVENTORY_AVAILABLE_COUNT, available_count);
        initialValues.put(INVENTORY_USED_COUNT, used_count);
        initialValues.put(JOB_JOBID, job_id);
        initialValues.put(INVENTORY_ITEM_ID, inventory_item_id);
        return mDb.update(INVENTORY_TABLE, initialValues, INVENTORY_NAME + "=?", new String[]{String.valueOf(inventory_name)}) > 0;
    }

    /**
     * Returns only the inventory_item_id column. With several rows for the name, the cursor is on
     * whichever comes first in scan order.
     */
    public Cursor fetchInventoryItemId(String inventory_name) {

        sql = "Select " + INVENTORY_ITEM_ID + " from " + INVENTORY_TABLE + " where " + INVENTORY_NAME + " = ?";
        System.out.println("inventory id fetch sql:" + sql);
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(inventory_name)});
        if (cur != null) cur.moveToFirst();

        return cur;
    }

    /**
     * Matches only inventory_name, not job_id. Every event row with that name, whatever its job,
     * gets this job_id, these counts and this item type.
     */
    public boolean UpdateEventInventoryItems(String available_count, String inventory_name, String job_id, String used_count, String inventory_item_type) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(INVENTORY_AVAILABLE_COUNT, available_count);
        initialValues.put(INVENTORY_USED_COUNT, used_count);
        initialValues.put(JOB_JOBID, job_id);
        initialValues.put(INVENTORY_ITEM_TYPE, inventory_item_type);
        return mDb.update(EVENT_INVENTORY_TABLE, initialValues, INVENTORY_NAME + "=?", new String[]{String.valueOf(inventory_name)}) > 0;
    }


    /**
     * All event inventory rows for one job, with no ordering. Count 0 means no consumables have
     * been recorded for it.
     */
    public Cursor fetchEventInventory(String job_id) {
        sql = "Select * from " + EVENT_INVENTORY_TABLE + " where " + JOB_JOBID + " = ?";
        System.out.println("inventory sql:" + sql);
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(job_id)});

        System.out.println("inventory_table event COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * Returns every inventory_table row; basic_id does not enter the query.
     */
    public Cursor fetchAllInventory(String basic_id) {
        sql = "Select * from " + INVENTORY_TABLE;
        System.out.println("inventory sql:" + sql);
        Cursor cur = mDb.rawQuery(sql, null);

        System.out.println("inventory_table COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * Removes every consumable row recorded against this job id.
     */
    public void deleteConsumabledata(String eventid) {
        System.out.println("eventid:" + eventid);
        mDb.delete(EVENT_INVENTORY_TABLE, JOB_JOBID + "=  ?", new String[]{String.valueOf(eventid)});
    }

    public void deleteallInventory() {
        mDb.delete(INVENTORY_TABLE, null, null);
    }

    /**
     * Narrower than deleteConsumabledata: it removes only rows matching both the job and the item
     * name. Values are bound, so names containing quotes are matched as written.
     */
    public void deleteConsumableItem(String jobId, String inventoryName) {
        mDb.delete(EVENT_INVENTORY_TABLE, JOB_JOBID + " = " + "?" + " AND " + INVENTORY_NAME + " = " + "?", new String[]{jobId, inventoryName});
    }

    public Cursor fetchInventory(String inventory_name) {

        sql = "Select * from " + INVENTORY_TABLE + " where " + INVENTORY_NAME + " = ?";
        System.out.println("query:" + sql);
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(inventory_name)});

        System.out.println("inventory_table COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    // Consumable History

    public long insertInventoryHistoryItems(String job_id, String basic_id, String used_inventory_name, String used_inventory_count, String used_inventory_item_id, String used_inventory_item_type) {

        // History rows use the used_ columns. used_inventory_item_id and used_inventory_name are
        // required, so a null in either makes insert return -1.
        ContentValues initialValues = new ContentValues();
        initialValues.put(BASIC_ID, basic_id);
        initialValues.put(JOB_JOBID, job_id);
        initialValues.put(USED_INVENTORY_NAME, used_inventory_name);
        initialValues.put(USED_INVENTORY_COUNT, used_inventory_count);
        initialValues.put(USED_INVENTORY_ITEM_ID, used_inventory_item_id);
        initialValues.put(USED_INVENTORY_ITEM_TYPE, used_inventory_item_type);
        return mDb.insert(INVENTORY_HISTORY_TABLE, null, initialValues);
    }

    /**
     * Matches on used_inventory_name alone, so every history row with that name across all jobs
     * gets this count, type and job_id.
     */
    public boolean updateInventoryHistoryItems(String used_inventory_name, String job_id, String used_inventory_count, String used_inventory_item_type) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(USED_INVENTORY_NAME, used_inventory_name);
        initialValues.put(USED_INVENTORY_COUNT, used_inventory_count);
        initialValues.put(JOB_JOBID, job_id);
        initialValues.put(USED_INVENTORY_ITEM_TYPE, used_inventory_item_type);
        return mDb.update(INVENTORY_HISTORY_TABLE, initialValues, USED_INVENTORY_NAME + "=?", new String[]{String.valueOf(used_inventory_name)}) > 0;
    }

    /**
     * All history rows for one job, with no ordering.
     */
    public Cursor fetchInventoryHistory(String job_id) {
        sql = "Select * from " + INVENTORY_HISTORY_TABLE + " where " + JOB_JOBID + " = ?";
        System.out.println("inventory history sql:" + sql);
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(job_id)});

        System.out.println("inventory_history_table event COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * Parameters arrive as (name, job_id), but the SQL places job_id first, so the bind array
     * lists them in that order.
     */
    public Cursor fetchInventoryHistoryItem(String used_inventory_name, String job_id) {
        sql = "Select * from " + INVENTORY_HISTORY_TABLE + " where " + JOB_JOBID + " = ? AND " + USED_INVENTORY_NAME + " = ?";
        System.out.println("inventory history item sql:" + sql);
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(job_id), String.valueOf(used_inventory_name)});

        System.out.println("inventory_history_table event item COUNT :" + cur.getCount());

        if (cur != null) cur.moveToFirst();

        return cur;
    }

    public void deleteConsumableHistoryItem(String jobId, String usedInventoryName) {
        mDb.delete(INVENTORY_HISTORY_TABLE, JOB_JOBID + " = " + "?" + " AND " + USED_INVENTORY_NAME + " = " + "?", new String[]{jobId, usedInventoryName});
    }

    /**
     * Returns at most one row: the greatest vios_time across all jobs. vios_time is text, so the
     * order is by characters and follows time order only when every value has the same format and
     * width.
     */
    public Cursor fetchofflineVios() {
        sql = "Select * from vios_info order by vios_time DESC LIMIT 1";
        System.out.println("offline sql:" + sql);
        Cursor cur = mDb.rawQuery(sql, null);

        System.out.println("vios_info COUNT :" + cur.getCount());

        if (cur != null) cur.moveToFirst();

        return cur;
    }

    /**
     * Same rule as fetchofflineVios: one row, the greatest initial_assessment_time compared as
     * text, from any basic_id.
     */
    public Cursor fetchofflineInitialAssessment() {
        sql = "Select * from initial_assessment_table order by initial_assessment_time DESC LIMIT 1";
        System.out.println("offline sql:" + sql);
        Cursor cur = mDb.rawQuery(sql, null);

        System.out.println("initial_assessment_table COUNT :" + cur.getCount());

        if (cur != null) cur.moveToFirst();

        return cur;
    }

    /**
     * One row with the greatest extrication_time, compared as text, from any basic_id.
     */
    public Cursor fetchofflineExtrication() {
        sql = "Select  * from extrication_table order by extrication_time DESC LIMIT 1";
        System.out.println("offline sql:" + sql);
        Cursor cur = mDb.rawQuery(sql, null);

        System.out.println("extrication_table COUNT :" + cur.getCount());

        if (cur != null) cur.moveToFirst();

        return cur;
    }

    /**
     * One row with the greatest sec_ass_time, compared as text, from any basic_id.
     */
    public Cursor fetchofflineSecondaryAssessment() {
        sql = "Select * from secondary_assessment_table order by sec_ass_time DESC LIMIT 1";
        System.out.println("offline sql:" + sql);
        Cursor cur = mDb.rawQuery(sql, null);

        System.out.println("secondary_assessment_table COUNT :" + cur.getCount());

        if (cur != null) cur.moveToFirst();

        return cur;
    }

    /**
     * One row with the greatest remarks_time, compared as text, from any basic_id.
     */
    public Cursor fetchofflineEmtRemarks() {
        sql = "Select * from emt_remarks order by remarks_time DESC LIMIT 1";
        System.out.println("offline sql:" + sql);
        Cursor cur = mDb.rawQuery(sql, null);

        System.out.println("emt_remarks COUNT :" + cur.getCount());

        if (cur != null) cur.moveToFirst();

        return cur;
    }

    /**
     * One row with the greatest concent_form_time, compared as text, from any basic_id.
     */
    public Cursor fetchofflineConcentform() {
        sql = "Select * from concent_form order by concent_form_time DESC LIMIT 1";
        System.out.println("offline sql:" + sql);
        Cursor cur = mDb.rawQuery(sql, null);

        System.out.println("concent_form COUNT :" + cur.getCount());

        if (cur != null) cur.moveToFirst();

        return cur;
    }

    /**
     * All initial assessment rows for basic_id, positioned on the first. Count 0 tells the caller
     * no row exists yet.
     */
    public Cursor fetchInitialAssessment(String basic_id) {
        sql = "Select * from initial_assessment_table where " + BASIC_ID + " = ?";
        System.out.println("sql:" + sql);

        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(basic_id)});
        System.out.println("initial_assessment_table COUNT :" + cur.getCount());
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * All extrication rows for basic_id, positioned on the first. With more than one row for the
     * id, only the first is under the cursor.
     */
    public Cursor fetchExtrication(String basic_id) {
        sql = "Select * from extrication_table where " + BASIC_ID + " = ?";
        System.out.println("sql:" + sql);

        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(basic_id)});
        System.out.println("extrication_table COUNT :" + cur.getCount());
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * All secondary assessment rows for basic_id, positioned on the first.
     */
    public Cursor fetchSecondaryAssessment(String basic_id) {
        sql = "Select * from secondary_assessment_table where " + BASIC_ID + " = ?";
        System.out.println("sql secondary :" + sql);

        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(basic_id)});
        System.out.println("secondary_assessment_table COUNT :" + cur.getCount());
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * All emt_remarks rows for basic_id, positioned on the first.
     */
    public Cursor fetchEmtRemarks(String basic_id) {
        sql = "Select * from emt_remarks where " + BASIC_ID + " = ?";
        System.out.println("sql:" + sql);

        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(basic_id)});

        System.out.println("emt_remarks COUNT :" + cur.getCount());
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * All consent rows for basic_id, positioned on the first.
     */
    public Cursor fetchConcentform(String basic_id) {
        sql = "Select * from concent_form where " + BASIC_ID + " = ?";
        System.out.println("sql:" + sql);

        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(basic_id)});

        System.out.println("concent_form COUNT :" + cur.getCount());
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }


    /**
     * Same lookup as fetchstatus but on Driver_Status_Details.
     */
    public Cursor fetchdriverstatus(String type) {

        sql = "Select * from Driver_Status_Details where status_type=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(type)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    // Sets the given column of the job row to the given value.
    public boolean updateConcious(long id, String name, String status) {

        // The id is put into the where clause as a number, so no binding is needed. Returns true
        // when at least one row changed. A name that is not a Job_Details column makes update
        // throw rather than return false.
        ContentValues newJobValues = new ContentValues();
        System.out.println("update concious");
        newJobValues.put(name, status);
        System.out.println("name" + name + "value" + status);
        return mDb.update(JOB_TABLE, newJobValues, ROW_ID + "=" + id, null) > 0;
    }

    /**
     * Sets both hospital coordinates on the job row with this _id. Returns false when no row has
     * that id.
     */
    public boolean updatehospitalLatLon(long id, String lat, String lon) {

        ContentValues newJobValues = new ContentValues();
        newJobValues.put(HOSPITAL_LATITUDE, lat);
        newJobValues.put(HOSPITAL_LONGITUDE, lon);
        return mDb.update(JOB_TABLE, newJobValues, ROW_ID + "=" + id, null) > 0;
    }

    /**
     * Inserts a new row each call; repeated calls accumulate rows that fetchVehicleDetails then
     * returns together.
     */
    public long insertVehicleDetails(String call_sign, String vehicle_imei, String vehicle_type, String app_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(VEHICLE_CALL_SIGN, call_sign);
        initialValues.put(VEHICLE_IMEI, vehicle_imei);
        initialValues.put(VEHICLE_TYPE, vehicle_type);
        initialValues.put(VEHICLE_APP_TYPE, app_type);
        return mDb.insert(VEHICLE_DETAILS_TABLE, null, initialValues);
    }

    /**
     * Reads through VEHCILEDETAILS_FIELDS, where call_sign comes before vehicle_imei. Column
     * indexes follow that array, not the table's declaration order.
     */
    public Cursor fetchVehicleDetails() {
        Cursor mCursor = mDb.query(VEHICLE_DETAILS_TABLE, VEHCILEDETAILS_FIELDS, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * The null where clause updates every row. Because onCreate seeds exactly one config row, this
     * changes that single row. It returns false only if the table is empty, and it throws if field
     * is not a column.
     */
    public boolean updateConfig(String field, String value) {

        ContentValues newJobValues = new ContentValues();
        newJobValues.put(field, value);
        return mDb.update(CONFIG_TABLE, newJobValues, null, null) > 0;
    }

    /**
     * Rewrites the four connection columns of every config row at once. A null for any of them
     * fails, since they are declared not null.
     */
    public boolean updateConfig(String ip, String port, String sim, String basestn) {

        ContentValues newStationValues = new ContentValues();
        newStationValues.put(CONFIG_IP, ip);
        newStationValues.put(CONFIG_PORT, port);
        newStationValues.put(CONFIG_SIMNO, sim);
        newStationValues.put(CONFIG_BASESTN, basestn);
        return mDb.update(CONFIG_TABLE, newStationValues, null, null) > 0;
    }

    /**
     * Each argument goes to the column named by its constant, not by its position. breath_sound
     * goes to breath_sound but breathing_sound to breathing_sound, and spouse_name to
     * patient_spouse_name. Columns such as comments, file_path, patient_attendant and advice_info
     * stay null here; InsertPatientcontactinfo or updateConcious can set some of them later.
     */
    public long createAccount(String job_id,
                              String patient_address, String patient_gender, String patient_relationship,
                              String emergency_type, String patient_hospital, String status,
                              String received_date_time, String priority,
                              String father_name, String patient_name, String mobile_no,
                              String read_status, String patient_age,
                              String msg_id, String patient_id,
                              String blood_pressure, String pulse_rate, String respiratory_rate,
                              String breath_sound, String oxy_level, String additional_info,
                              String basic_id, String target_id, String user_id, String latitude, String longitude, String hospital_latitude, String hospital_longitude, String concious_type,
                              String patient_airway, String breathing_sound, String abnormal_sound, String pulse, String capillary,
                              String diastolic, String allergy, String medication, String medical_history,
                              String oral_intake, String incident_info, String hour_before, String dif_diagnosis,
                              String chest_pain, String sign_symptoms, String extrication_performance, String manual_stabilization,
                              String bleeding_control, String suction, String airway_position, String oxygen_therapy,
                              String ventilation_support, String strecher, String wheel_chair, String spine_board,
                              String scoop_strecher, String fluid_ns, String fluid_rl, String fluid_dns,
                              String destination_place, String saturation_level, String spouse_name, String call_type, String doctor_id, String doctor_contact) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(JOB_JOBID, job_id);
        initialValues.put(PATIENT_NAME, patient_name);
        initialValues.put(PATIENT_ADDRESS, patient_address);
        initialValues.put(PATIENT_MOBILENO, mobile_no);
        initialValues.put(JOB_PRIORITY, priority);
        initialValues.put(PATIENT_AGE, patient_age);
        initialValues.put(EMERGENCY_TYPE, emergency_type);
        initialValues.put(PATIENT_HOSPITAL, patient_hospital);
        initialValues.put(PATIENT_GENDER, patient_gender);
        initialValues.put(PATIENT_RELATIONSHIP, patient_relationship);
        initialValues.put(PATIENT_ID, patient_id);

        initialValues.put(BASIC_ID, basic_id);
        initialValues.put(JOB_USERID, user_id);
        initialValues.put(JOB_LAT, latitude);
        initialValues.put(JOB_LONG, longitude);
        initialValues.put(HOSPITAL_LATITUDE, hospital_latitude);
        initialValues.put(HOSPITAL_LONGITUDE, hospital_longitude);
        initialValues.put(STATUS, status);
        initialValues.put(RECEIVED_DATE_TIME, received_date_time);
        initialValues.put(PATIENT_FATHER_NAME, father_name);
        initialValues.put(READ_UNREAD_STATUS, read_status);
        initialValues.put(MSG_ID, msg_id);
        initialValues.put(PATIENT_BLOODPRESSURE, blood_pressure);
        initialValues.put(PATIENT_PULSERATE, pulse_rate);
        initialValues.put(PATIENT_RESPIRATORYRATE, respiratory_rate);
        initialValues.put(PATIENT_BREATHSOUND, breath_sound);
        initialValues.put(PATIENT_OXYLEVEL, oxy_level);
        initialValues.put(EPCR_TARGET_ID, target_id);
        initialValues.put(PATIENT_ADDITIONAL, additional_info);
        initialValues.put(CONCIOUS_TYPE, concious_type);
        initialValues.put(PATIENT_AIRWAY, patient_airway);
        initialValues.put(BREATH_SOUND, breathing_sound);
        initialValues.put(ABNORMAL_SOUND, abnormal_sound);
        initialValues.put(PULSE, pulse);
        initialValues.put(CAPILLARY, capillary);
        initialValues.put(DIASTOLIC, diastolic);
        initialValues.put(ALLERGY, allergy);
        initialValues.put(MEDICATION, medication);
        initialValues.put(MEDICAL_HISTORY, medical_history);
        initialValues.put(ORAL_INTAKE, oral_intake);
        initialValues.put(INCIDENT_INFO, incident_info);
        initialValues.put(HOUR_BEFORE, hour_before);
        initialValues.put(DIF_DIAGNOSIS, dif_diagnosis);
        initialValues.put(CHEST_PAIN, chest_pain);
        initialValues.put(SIGN_SYMPTOMS, sign_symptoms);
        initialValues.put(EXTRICATION_PERFORMANCE, extrication_performance);
        initialValues.put(MANUAL_STABILIZATION, manual_stabilization);
        initialValues.put(BLEEDING_CONTROL, bleeding_control);
        initialValues.put(SUCTION, suction);
        initialValues.put(AIRWAY_POSITION, airway_position);
        initialValues.put(OXYGEN_THERAPY, oxygen_therapy);
        initialValues.put(VENTILATION_SUPPORT, ventilation_support);
        initialValues.put(STRECHER, strecher);
        initialValues.put(WHEEL_CHAIR, wheel_chair);
        initialValues.put(SPINE_BOARD, spine_board);
        initialValues.put(SCOOP_STRECHER, scoop_strecher);
        initialValues.put(FLUID_NS, fluid_ns);
        initialValues.put(FLUID_RL, fluid_rl);
        initialValues.put(FLUID_DNS, fluid_dns);
        initialValues.put(DESTINATION_PLACE, destination_place);
        initialValues.put(SATURATION_LEVEL, saturation_level);
        initialValues.put(PATIENT_SPOUSE_NAME, spouse_name);
        initialValues.put(CALL_TYPE, call_type);
        initialValues.put(DOCTOR_ID, doctor_id);
        initialValues.put(DOCTOR_CONTACT, doctor_contact);

        return mDb.insert(JOB_TABLE, null, initialValues);
    }

    /**
     * The same mapping as createAccount, minus doctor_contact, which closed_Job_Details does not
     * have. It inserts a new row without touching Job_Details; removing the open copy is a
     * separate call.
     */
    public long createClosedJobAccount(String job_id,
                                       String patient_address, String patient_gender, String patient_relationship,
                                       String emergency_type, String patient_hospital, String status,
                                       String received_date_time, String priority,
                                       String father_name, String patient_name, String mobile_no,
                                       String read_status, String patient_age,
                                       String msg_id, String patient_id,
                                       String blood_pressure, String pulse_rate, String respiratory_rate,
                                       String breath_sound, String oxy_level, String additional_info,
                                       String basic_id, String target_id, String user_id, String latitude, String longitude, String hospital_latitude, String hospital_longitude, String concious_type,
                                       String patient_airway, String breathing_sound, String abnormal_sound, String pulse, String capillary,
                                       String diastolic, String allergy, String medication, String medical_history,
                                       String oral_intake, String incident_info, String hour_before, String dif_diagnosis,
                                       String chest_pain, String sign_symptoms, String extrication_performance, String manual_stabilization,
                                       String bleeding_control, String suction, String airway_position, String oxygen_therapy,
                                       String ventilation_support, String strecher, String wheel_chair, String spine_board,
                                       String scoop_strecher, String fluid_ns, String fluid_rl, String fluid_dns,
                                       String destination_place, String saturation_level, String spouse_name, String call_type, String doctor_id) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(JOB_JOBID, job_id);
        initialValues.put(PATIENT_NAME, patient_name);
        initialValues.put(PATIENT_ADDRESS, patient_address);
        initialValues.put(PATIENT_MOBILENO, mobile_no);
        initialValues.put(JOB_PRIORITY, priority);
        initialValues.put(PATIENT_AGE, patient_age);
        initialValues.put(EMERGENCY_TYPE, emergency_type);
        initialValues.put(PATIENT_HOSPITAL, patient_hospital);
        initialValues.put(PATIENT_GENDER, patient_gender);
        initialValues.put(PATIENT_RELATIONSHIP, patient_relationship);
        initialValues.put(PATIENT_ID, patient_id);

        initialValues.put(BASIC_ID, basic_id);
        initialValues.put(JOB_USERID, user_id);
        initialValues.put(JOB_LAT, latitude);
        initialValues.put(JOB_LONG, longitude);
        initialValues.put(HOSPITAL_LATITUDE, hospital_latitude);
        initialValues.put(HOSPITAL_LONGITUDE, hospital_longitude);
        initialValues.put(STATUS, status);
        initialValues.put(RECEIVED_DATE_TIME, received_date_time);
        initialValues.put(PATIENT_FATHER_NAME, father_name);
        initialValues.put(READ_UNREAD_STATUS, read_status);
        initialValues.put(MSG_ID, msg_id);
        initialValues.put(PATIENT_BLOODPRESSURE, blood_pressure);
        initialValues.put(PATIENT_PULSERATE, pulse_rate);
        initialValues.put(PATIENT_RESPIRATORYRATE, respiratory_rate);
        initialValues.put(PATIENT_BREATHSOUND, breath_sound);
        initialValues.put(PATIENT_OXYLEVEL, oxy_level);
        initialValues.put(EPCR_TARGET_ID, target_id);
        initialValues.put(PATIENT_ADDITIONAL, additional_info);
        initialValues.put(CONCIOUS_TYPE, concious_type);
        initialValues.put(PATIENT_AIRWAY, patient_airway);
        initialValues.put(BREATH_SOUND, breathing_sound);
        initialValues.put(ABNORMAL_SOUND, abnormal_sound);
        initialValues.put(PULSE, pulse);
        initialValues.put(CAPILLARY, capillary);
        initialValues.put(DIASTOLIC, diastolic);
        initialValues.put(ALLERGY, allergy);
        initialValues.put(MEDICATION, medication);
        initialValues.put(MEDICAL_HISTORY, medical_history);
        initialValues.put(ORAL_INTAKE, oral_intake);
        initialValues.put(INCIDENT_INFO, incident_info);
        initialValues.put(HOUR_BEFORE, hour_before);
        initialValues.put(DIF_DIAGNOSIS, dif_diagnosis);
        initialValues.put(CHEST_PAIN, chest_pain);
        initialValues.put(SIGN_SYMPTOMS, sign_symptoms);
        initialValues.put(EXTRICATION_PERFORMANCE, extrication_performance);
        initialValues.put(MANUAL_STABILIZATION, manual_stabilization);
        initialValues.put(BLEEDING_CONTROL, bleeding_control);
        initialValues.put(SUCTION, suction);
        initialValues.put(AIRWAY_POSITION, airway_position);
        initialValues.put(OXYGEN_THERAPY, oxygen_therapy);
        initialValues.put(VENTILATION_SUPPORT, ventilation_support);
        initialValues.put(STRECHER, strecher);
        initialValues.put(WHEEL_CHAIR, wheel_chair);
        initialValues.put(SPINE_BOARD, spine_board);
        initialValues.put(SCOOP_STRECHER, scoop_strecher);
        initialValues.put(FLUID_NS, fluid_ns);
        initialValues.put(FLUID_RL, fluid_rl);
        initialValues.put(FLUID_DNS, fluid_dns);
        initialValues.put(DESTINATION_PLACE, destination_place);
        initialValues.put(SATURATION_LEVEL, saturation_level);
        initialValues.put(PATIENT_SPOUSE_NAME, spouse_name);
        initialValues.put(CALL_TYPE, call_type);
        initialValues.put(DOCTOR_ID, doctor_id);
        return mDb.insert(CLOSED_JOB_TABLE, null, initialValues);
    }

    /**
     * Lookup inserts return the new row id, or -1 on failure. Nothing prevents duplicate pairs,
     * and the listing fetches use select distinct, so a repeated name shows once.
     */
    public long InsertGender(String gender_id, String gender_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(GENDER_ID, gender_id);
        initialValues.put(GENDER_TYPE, gender_type);
        return mDb.insert(GENDER_TABLE, null, initialValues);
    }

    public long Insert_concious(String concioustype_id, String concioustype_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(CONCIOUSTYPE_ID, concioustype_id);
        initialValues.put(CONCIOUSTYPE_NAME, concioustype_name);
        return mDb.insert(CONCIOUSTYPE_TABLE, null, initialValues);
    }

    public long Insert_airway_type(String patientairway_id, String patientairway_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(PATIENTAIRWAY_ID, patientairway_id);
        initialValues.put(PATIENTAIRWAY_NAME, patientairway_name);
        return mDb.insert(PATIENTAIRWAY_TABLE, null, initialValues);
    }

    public long Insert_breath_sound(String breathsound_id, String breathsound_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BREATH_SOUND_ID, breathsound_id);
        initialValues.put(BREATH_SOUND_NAME, breathsound_name);
        return mDb.insert(BREATH_SOUND_TABLE, null, initialValues);
    }

    /**
     * Writes to Breathsound_Details with the same columns as Insert_breath_sound, so the two calls
     * add indistinguishable rows.
     */
    public long Insert_breath_assesment(String breathsound_id, String breathsound_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BREATH_SOUND_ID, breathsound_id);
        initialValues.put(BREATH_SOUND_NAME, breathsound_name);
        return mDb.insert(BREATH_SOUND_TABLE, null, initialValues);
    }

    public long Insert_abnormal(String abnormal_id, String abnormal_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(ABNORMALSOUND_ID, abnormal_id);
        initialValues.put(ABNORMALSOUND_NAME, abnormal_name);
        return mDb.insert(ABNORMALSOUND_TABLE, null, initialValues);
    }

    public long Insert_pulsestatus(String pulsest_id, String pulsest_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(PULSESTATUS_ID, pulsest_id);
        initialValues.put(PULSESTATUS_NAME, pulsest_name);
        return mDb.insert(PULSESTATUS_TABLE, null, initialValues);
    }

    public long Insert_capillary(String capillary_id, String capillary_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(CAPILLARYREFILL_ID, capillary_id);
        initialValues.put(CAPILLARYREFILL_NAME, capillary_name);
        return mDb.insert(CAPILLARYREFILL_TABLE, null, initialValues);
    }

    public long Insert_systolic(String BP_id, String BP_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(SYSTOLICBP_ID, BP_id);
        initialValues.put(SYSTOLICBP_NAME, BP_name);
        return mDb.insert(SYSTOLICBP_TABLE, null, initialValues);
    }

    /**
     * ContentValues.put with string values does not throw, so the insert always runs. It returns
     * -1 if medication_id is null, because that column is not null.
     */
    public long Insert_medication(String medication_id, String medication_name) {

        ContentValues initialValues = new ContentValues();
        try {
            initialValues.put(MEDICATION_ID, medication_id);
            initialValues.put(MEDICATION_NAME, medication_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDb.insert(MEDICATION_TABLE, null, initialValues);
    }

    /**
     * Every Msg_Details column is required. latitude and longitude are stored as the given text,
     * and datetime is what fetchMessages compares against its numeric bounds.
     */
    public long createMsgAccount(String description,
                                 String latitude, String longitude, String datetime, String status, String readstatus) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(DESCRIPTION, description);
        initialValues.put(MSG_LATITUDE, latitude);
        initialValues.put(MSG_LONGITUDE, longitude);
        initialValues.put(MSG_DATETIME, datetime);
        initialValues.put(MSG_STATUS, status);
        initialValues.put(MSG_READ_STATUS, readstatus);

        return mDb.insert(MESSAGE_TABLE, null, initialValues);
    }

    public long Insert_med_history(String medicalhistory_id, String medicalhistory_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(MEDICALHISTORY_ID, medicalhistory_id);
        initialValues.put(MEDICALHISTORY_NAME, medicalhistory_name);
        return mDb.insert(MEDICALHISTORY_TABLE, null, initialValues);
    }

    public long Insert_diagosis(String dif_id, String dif_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(DIFDIAGNOSIS_ID, dif_id);
        initialValues.put(DIFDIAGNOSIS_NAME, dif_name);
        return mDb.insert(DIFDIAGNOSIS_TABLE, null, initialValues);
    }

    public long Insert_chesttest(String chestpain_id, String chestpain_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(CHESTPAIN_ID, chestpain_id);
        initialValues.put(CHESTPAIN_NAME, chestpain_name);
        return mDb.insert(CHESTPAIN_TABLE, null, initialValues);
    }

    public long Insert_abdomianltest(String abdominalist_id, String abdominalist_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(ABDOMINALTEST_ID, abdominalist_id);
        initialValues.put(ABDOMINALTEST_NAME, abdominalist_name);
        return mDb.insert(ABDOMINALTEST_TABLE, null, initialValues);
    }

    public long Insert_change_reason(String reason_id, String reason_name) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(REASON_ID, reason_id);
        initialValues.put(REASON_NAME, reason_name);
        return mDb.insert(REASON_TABLE, null, initialValues);
    }

    /**
     * hospital_type is stored as given. fetchHospital and fetchsimilarHospital later select names
     * by exact equality on it.
     */
    public long InsertHospital(String hospital_id, String hospital_name, String hospital_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(HOSPITAL_ID, hospital_id);
        initialValues.put(HOSPITAL_NAME, hospital_name);
        initialValues.put(HOSPITAL_TYPE, hospital_type);
        return mDb.insert(HOSPITAL_TABLE, null, initialValues);
    }

    public long InsertRelationship(String relationship_id, String relationship_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(RELATIONSHIP_ID, relationship_id);
        initialValues.put(RELATIONSHIP_TYPE, relationship_type);
        return mDb.insert(RELATIONSHIP_TABLE, null, initialValues);
    }

    public long InsertBloodgroup(String bloodgroup_id, String bloodgroup_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BLOODGROUP_ID, bloodgroup_id);
        initialValues.put(BLOODGROUP_TYPE, bloodgroup_type);
        return mDb.insert(BLOODGROUP_TABLE, null, initialValues);
    }

    public long InsertBreathstatus(String breath_status_id, String breath_status_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(BREATH_STATUS_ID, breath_status_id);
        initialValues.put(BREATH_STATUS_TYPE, breath_status_type);
        return mDb.insert(BREATH_STATUS_TABLE, null, initialValues);
    }

    public long InsertWheezestatus(String wheeze_status_id, String wheeze_status_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(WHEEZE_STATUS_ID, wheeze_status_id);
        initialValues.put(WHEEZE_STATUS_TYPE, wheeze_status_type);
        return mDb.insert(WHEEZE_STATUS_TABLE, null, initialValues);
    }

    public long InsertPatientstatus(String patient_status_id, String patient_status_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(PATIENT_STATUS_ID, patient_status_id);
        initialValues.put(PATIENT_STATUS_TYPE, patient_status_type);
        return mDb.insert(PATIENT_STATUS_TABLE, null, initialValues);
    }

    public long InsertOxygen(String oxygen_flow_id, String oxygen_flow_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(PATIENT_OXYGENFLOW_ID, oxygen_flow_id);
        initialValues.put(PATIENT_OXYGENFLOW_TYPE, oxygen_flow_type);
        return mDb.insert(PATIENT_OXYGENFLOW_TABLE, null, initialValues);
    }

    public long InsertRespiratory(String respiratory_id, String respiratory_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(PATIENT_RESPIRATORY_ID, respiratory_id);
        initialValues.put(PATIENT_RESPIRATORY_TYPE, respiratory_type);
        return mDb.insert(PATIENT_RESPIRATORY_TABLE, null, initialValues);
    }

    public long InsertPulse(String pulse_id, String pulse_type) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(PATIENT_PULSE_ID, pulse_id);
        initialValues.put(PATIENT_PULSE_TYPE, pulse_type);
        return mDb.insert(PATIENT_PULSE_TABLE, null, initialValues);
    }

    public long InsertEquipment(String equipmentid, String equipmentname) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(EQUIPMENT_ID, equipmentid);
        initialValues.put(EQUIPMENT_NAME, equipmentname);
        return mDb.insert(EQUIPMENT_TABLE, null, initialValues);
    }

    /**
     * Parameter order is (pulse, temp, saturation, respiratory, systolic, diastolic, time,
     * bloodsugar). That differs from Insert_Vios, so callers must match each method's own list.
     * The Viosfields indexes map 2 to pulse, 3 to saturation, 4 to respiratory, 5 to systolic, 6
     * to diastolic, 7 to temp, 8 to time and 9 to bloodsugar. Returns false when no row has this
     * _id.
     */
    public boolean Update_Vios(long id, String job_id, String pulse, String temp, String saturation, String respiratory, String systolic, String diastolic, String time, String bloodsugar, String isoffline) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(JOB_JOBID, job_id);
        initialValues.put(Viosfields[2], pulse);
        initialValues.put(Viosfields[3], saturation);
        initialValues.put(Viosfields[7], temp);
        initialValues.put(Viosfields[4], respiratory);
        initialValues.put(Viosfields[6], diastolic);
        initialValues.put(Viosfields[5], systolic);
        initialValues.put(Viosfields[8], time);
        initialValues.put(Viosfields[9], bloodsugar);
        initialValues.put(VIOS_ISOFFLINE, isoffline);


        return mDb.update(VIOS_INFO_TABLE, initialValues, Viosfields[0] + "=" + "'" + id + "'", null) > 0;

    }

    /**
     * Parameter order is (pulse, saturation, respiratory, systolic, diastolic, temp, time,
     * bloodsugar), in the same sequence as the Viosfields indexes 2 through 9. For example, a call
     * with pulse 80 and saturation 97 stores 80 in vios_pulse and 97 in vios_saturation.
     */
    public long Insert_Vios(String job_id, String pulse, String saturation, String respiratory, String systolic, String diastolic, String temp, String time, String bloodsugar, String isoffline) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(JOB_JOBID, job_id);
        initialValues.put(Viosfields[2], pulse);
        initialValues.put(Viosfields[3], saturation);
        initialValues.put(Viosfields[4], respiratory);
        initialValues.put(Viosfields[6], diastolic);
        initialValues.put(Viosfields[5], systolic);
        initialValues.put(Viosfields[7], temp);
        initialValues.put(Viosfields[8], time);
        initialValues.put(Viosfields[9], bloodsugar);
        initialValues.put(VIOS_ISOFFLINE, isoffline);
        return mDb.insert(VIOS_INFO_TABLE, null, initialValues);
    }

    /**
     * Takes its readings in Update_Vios's order (pulse, temp, saturation, ...), not Insert_Vios's.
     * The log line prints the values before they are written, and each call appends a new history
     * row.
     */
    public long InsertVIOS_HISTORY(String job_id, String pulse, String temp, String saturation, String respiratory, String systolic, String diastolic, String time, String bloodsugar, String isoffline) {
        Log.d("InsertVIOS_HISTORY", "pulse" + pulse + ",temp" + temp + ",satu" + saturation + ",resp" + respiratory + ",sys" + systolic + ",dias"
                + diastolic + ",bloodSugar" + bloodsugar);
        ContentValues initialValues = new ContentValues();
        initialValues.put(JOB_JOBID, job_id);
        initialValues.put(Viosfields[2], pulse);
        initialValues.put(Viosfields[3], saturation);
        initialValues.put(Viosfields[7], temp);
        initialValues.put(Viosfields[4], respiratory);
        initialValues.put(Viosfields[6], diastolic);
        initialValues.put(Viosfields[5], systolic);
        initialValues.put(Viosfields[8], time);
        initialValues.put(Viosfields[9], bloodsugar);
        initialValues.put(VIOS_ISOFFLINE, isoffline);
        return mDb.insert(VIOS_INFO_HISTORY_TABLE, null, initialValues);
    }

    /**
     * SQLite identifiers ignore case, so VIOS_TIME sorts by vios_time. It sorts descending as
     * text, so the first row is the latest reading only when all times share one format.
     */
    public Cursor fetchViosInfo(String job_id) {
        sql = "SELECT * FROM vios_info WHERE job_id = ? order by VIOS_TIME DESC";
        System.out.println("fetch vios query : " + sql);

        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(job_id)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;

    }

    /**
     * Same query against the history table. The cursor starts on the newest reading for the job,
     * and moving forward goes back in time.
     */
    public Cursor fetchViosInfoHistory(String job_id) {
        sql = "SELECT * FROM vios_info_history WHERE job_id = ? order by VIOS_TIME DESC";
        System.out.println("fetch vios query : " + sql);

        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(job_id)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;

    }

    /**
     * Orders by _id descending, so the most recently inserted job is under the cursor first. Every
     * column in Jobfields must exist in Job_Details or the query throws.
     */
    public Cursor fetchJobsAccount() {
        Cursor mCursor = mDb.query(JOB_TABLE, Jobfields, null, null, null, null, "_id DESC");
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Newest-first list of closed jobs through closed_Jobfields, which omits the two columns that
     * table lacks.
     */
    public Cursor fetchClosedJobsAccount() {
        Cursor mCursor = mDb.query(CLOSED_JOB_TABLE, closed_Jobfields, null, null, null, null, "_id DESC");
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Projection for fetchConfigAccounts with 18 entries: _id at index 0, then every config column
     * in the order the seed insert uses.
     */
    private static final String[] ConfigFields =
            new String[]{ROW_ID, CONFIG_RABBITIP, CONFIG_IP, CONFIG_PORT, CONFIG_SIMNO, CONFIG_BASESTN, CONFIG_INTERVAL, CONFIG_URL, CONFIG_JSP_URL, CONFIG_MAP_URL,
                    CONFIG_SECONDARY_IP, CONFIG_SECONDARY_PORT, CONFIG_LOCAL_URL, CONFIG_TRACKING_STATUS, CONFIG_MESSAGING_IP, CONFIG_MESSAGING_PORT, CONFIG_LOGIN_URL, CONFIG_APP_STATUS};

    private static final String[] HOSPITALFields =
            new String[]{ROW_ID, HOSPITAL_ID, HOSPITAL_NAME, HOSPITAL_TYPE};
    /**
     * call_sign precedes vehicle_imei here, the reverse of the table declaration. Readers using
     * column indexes must follow this array.
     */
    private static final String[] VEHCILEDETAILS_FIELDS =
            new String[]{ROW_ID, VEHICLE_CALL_SIGN, VEHICLE_IMEI, VEHICLE_TYPE, VEHICLE_APP_TYPE};
    /**
     * The Vios methods index this array instead of naming constants. Index 0 is _id (Update_Vios's
     * match column), 1 is job_id, and 2 through 9 are pulse, saturation, respiratory, systolic,
     * diastolic, temp, time and bloodsugar. Reordering it silently moves readings into the wrong
     * columns.
     */
    private static final String[] Viosfields =
            new String[]{ROW_ID, JOB_JOBID, VIOS_PULSE, VIOS_SATURATION, VIOS_RESPIRATORY, VIOS_SYSTOLIC, VIOS_DIASTOLIC, VIOS_TEMP,
                    VIOS_TIME, VIOS_Bloodsugar};
    /**
     * Projection for fetchJobsAccount and fetchJob(String). It includes advice_info and
     * doctor_contact, which exist only in Job_Details, so this array cannot be used against
     * closed_Job_Details.
     */
    private static final String[] Jobfields =
            new String[]{ROW_ID, JOB_JOBID, PATIENT_ADDRESS, PATIENT_GENDER, PATIENT_RELATIONSHIP,
                    EMERGENCY_TYPE, PATIENT_HOSPITAL, STATUS, RECEIVED_DATE_TIME, JOB_USERID,
                    PATIENT_FATHER_NAME, PATIENT_NAME, JOB_PRIORITY, PATIENT_MOBILENO,
                    JOB_COMMENTS, PATIENT_BLOODGROUP,
                    READ_UNREAD_STATUS, PATIENT_AGE, MSG_ID, PATIENT_ID, PATIENT_ATTENDANT, PATIENT_OXYLEVEL, PATIENT_SPOUSE_NAME, PATIENT_HEART_BEAT, PATIENT_WHEEZE, PATIENT_BREATHSOUND, PATIENT_RESPIRATORYRATE,
                    PATIENT_PULSERATE, PATIENT_BLOODPRESSURE, PATIENT_TEMPERATURE, PATIENT_ADDITIONAL, BASIC_ID, EPCR_TARGET_ID, PATIENT_CONDITION, PATIENT_WEIGHT,
                    JOB_LAT, JOB_LONG, HOSPITAL_LATITUDE, HOSPITAL_LONGITUDE, CONCIOUS_TYPE, PATIENT_AIRWAY, ABNORMAL_SOUND, PULSE, CAPILLARY, DIASTOLIC,
                    ALLERGY, MEDICATION, MEDICAL_HISTORY, ORAL_INTAKE, INCIDENT_INFO, HOUR_BEFORE, DIF_DIAGNOSIS, CHEST_PAIN, SIGN_SYMPTOMS,
                    BREATH_SOUND, EXTRICATION_PERFORMANCE, MANUAL_STABILIZATION, BLEEDING_CONTROL, SUCTION, AIRWAY_POSITION, OXYGEN_THERAPY,
                    VENTILATION_SUPPORT, STRECHER, WHEEL_CHAIR, SPINE_BOARD, SCOOP_STRECHER, FLUID_NS, FLUID_RL, FLUID_DNS, DESTINATION_PLACE, SATURATION_LEVEL, CALL_TYPE, DOCTOR_ID, ADVICE_INFO, DOCTOR_CONTACT};

    /**
     * The Jobfields list without advice_info and doctor_contact, so it matches closed_Job_Details.
     */
    private static final String[] closed_Jobfields =
            new String[]{ROW_ID, JOB_JOBID, PATIENT_ADDRESS, PATIENT_GENDER, PATIENT_RELATIONSHIP,
                    EMERGENCY_TYPE, PATIENT_HOSPITAL, STATUS, RECEIVED_DATE_TIME, JOB_USERID,
                    PATIENT_FATHER_NAME, PATIENT_NAME, JOB_PRIORITY, PATIENT_MOBILENO, JOB_COMMENTS, PATIENT_BLOODGROUP,
                    READ_UNREAD_STATUS, PATIENT_AGE, MSG_ID, PATIENT_ID, PATIENT_ATTENDANT, PATIENT_OXYLEVEL, PATIENT_SPOUSE_NAME, PATIENT_HEART_BEAT, PATIENT_WHEEZE, PATIENT_BREATHSOUND, PATIENT_RESPIRATORYRATE,
                    PATIENT_PULSERATE, PATIENT_BLOODPRESSURE, PATIENT_TEMPERATURE, PATIENT_ADDITIONAL, BASIC_ID, EPCR_TARGET_ID, PATIENT_CONDITION, PATIENT_WEIGHT,
                    JOB_LAT, JOB_LONG, HOSPITAL_LATITUDE, HOSPITAL_LONGITUDE, CONCIOUS_TYPE, PATIENT_AIRWAY, ABNORMAL_SOUND, PULSE, CAPILLARY, DIASTOLIC,
                    ALLERGY, MEDICATION, MEDICAL_HISTORY, ORAL_INTAKE, INCIDENT_INFO, HOUR_BEFORE, DIF_DIAGNOSIS, CHEST_PAIN, SIGN_SYMPTOMS,
                    BREATH_SOUND, EXTRICATION_PERFORMANCE, MANUAL_STABILIZATION, BLEEDING_CONTROL, SUCTION, AIRWAY_POSITION, OXYGEN_THERAPY,
                    VENTILATION_SUPPORT, STRECHER, WHEEL_CHAIR, SPINE_BOARD, SCOOP_STRECHER, FLUID_NS, FLUID_RL, FLUID_DNS, DESTINATION_PLACE, SATURATION_LEVEL, CALL_TYPE, DOCTOR_ID};


    private static final String[] initialAssessments =
            new String[]{ROW_ID, BASIC_ID, SPO_TWO, SPO_AMBY, PUPIL_NORMAL, PUPIL_DILATED, PUPIL_CONSTRICTED,
                    PUPIL_SLUGGISH, PUPIL_NONREADING, BLOOD_SUGAR, SKIN, HEAD, BEFORE_ARRIVAL, INITIALASSESSMENT_TIME};

    /**
     * Projection for fetchMessage; the columns follow this order, not the table's.
     */
    private static final String[] msgFields =
            new String[]{ROW_ID, DESCRIPTION, MSG_DATETIME, MSG_STATUS, MSG_READ_STATUS, MSG_LATITUDE, MSG_LONGITUDE};


    /**
     * The bounds are joined into the SQL as numbers, and BETWEEN includes both ends. Rows come
     * back in insertion order by _id, and the cursor is positioned on the first.
     */
    public Cursor fetchMessages(long startDate, long endDate) {

        Cursor cur = mDb.query(MESSAGE_TABLE, null, MSG_DATETIME + " BETWEEN " + startDate + " AND " + endDate, null, null, null, ROW_ID);

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }


    /**
     * Returns the single message with this _id through msgFields. Count 0 means no such row.
     */
    public Cursor fetchMessage(long rowId) throws SQLException {

        Cursor mCursor = mDb.query(MESSAGE_TABLE, msgFields, ROW_ID + "=" + rowId, null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;

    }

    /**
     * Binds name plus a trailing % to match hospital names that start with name. For example, "Ci"
     * matches any name beginning with ci, since SQLite's LIKE ignores ASCII case. If rawQuery
     * throws, the exception is printed and null is returned.
     */
    public Cursor fetchHospital(String hospital_type, String name) {
        Cursor cur = null;
        try {
            System.out.println("Inside db");
            sql = "Select  hospital_name " +
                    "from Hospital_Details where hospital_type=? and hospital_name like ? order by hospital_name ASC";
            System.out.println("Inside d1111b:::::::" + sql);
            cur = mDb.rawQuery(sql, new String[]{String.valueOf(hospital_type), name + "%"});
            System.out.println("CHK COUNT :" + cur.getCount());

            if (cur != null) {
                cur.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return cur;
    }

    /**
     * Lists job_id for every Job_Details row. The returned cursor starts before its first row, so
     * the caller must move it before reading.
     */
    public Cursor fetchEventId() {

        Cursor cur = null;
        try {
            System.out.println("Inside db");
            sql = "Select  job_id " +
                    "from Job_Details";
            System.out.println("Inside d1111b:::::::" + sql);
            cur = mDb.rawQuery(sql, null);
            System.out.println("CHK COUNT :" + cur.getCount());

            if (mCursor != null) {
                mCursor.moveToFirst();
            }

            return cur;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return cur;
    }

    /**
     * Lists each distinct hospital name across all types. The gender argument takes no part in the
     * query, and the returned cursor starts before its first row.
     */
    public Cursor fetchAllHospital(String gender) {
        Cursor cur = null;
        try {
            System.out.println("Inside db");
            sql = "Select distinct  hospital_name " +
                    " from Hospital_Details";
            System.out.println("Inside d1111b:::::::" + sql);
            cur = mDb.rawQuery(sql, null);
            System.out.println("CHK COUNT :" + cur.getCount());

            if (mCursor != null) {
                mCursor.moveToFirst();
            }

            return cur;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return cur;
    }

    /**
     * Marks one Msg_Details row as "read". The return value of update is dropped, so a missing row
     * goes unreported.
     */
    public void updateReadStatus(long rowId) {

        ContentValues newJobValues = new ContentValues();
        newJobValues.put(MSG_READ_STATUS, "read");
        mDb.update(MESSAGE_TABLE, newJobValues, ROW_ID + "=" + rowId, null);
    }

    /**
     * Same prefix match as fetchHospital but with distinct names and no order by. The bind array
     * follows the SQL order (name pattern, then type).
     */
    public Cursor fetchsimilarHospital(String Name, String type) {
        sql = "Select distinct hospital_name" + " from Hospital_Details where hospital_name like ? and hospital_type=?";
        System.out.println("Print search Query:::" + sql);
        Cursor cur = mDb.rawQuery(sql, new String[]{Name + "%", String.valueOf(type)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * Each relationship label appears once. On a fresh database the only label is the seed row's,
     * until real rows are inserted.
     */
    public Cursor fetchRelationship() {
        sql = "Select distinct relationship_type" + " from Relationship_Details";
        Cursor cur = mDb.rawQuery(sql, null);
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * Each blood group label appears once, including the seed row's.
     */
    public Cursor fetchBloodGroup() {
        sql = "Select distinct bloodgroup_type" + " from Bloodgroup_Details";
        Cursor cur = mDb.rawQuery(sql, null);
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchBreathStatus() {
        sql = "Select distinct breath_status_type" + " from Bearthstatus_Details";
        Cursor cur = mDb.rawQuery(sql, null);
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchWheezeStatus() {
        sql = "Select distinct wheeze_status_type" + " from Wheeze_Details ";
        Cursor cur = mDb.rawQuery(sql, null);
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * Every column of every Job_Details row with this job_id. Duplicated job ids give a count
     * above 1, with the cursor on the first.
     */
    public Cursor fetchEventDetails(String eventid) {
        sql = "select * from Job_Details where job_id=?";
        System.out.println("query:" + sql);
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(eventid)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchPatientStatus() {
        sql = "Select distinct   patient_status_type" + " from Patient_Details ";
        Cursor cur = mDb.rawQuery(sql, null);
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchOxygenStatus() {
        sql = "Select distinct  oxygen_flow_type" + " from OxygenFlow_Details ";
        Cursor cur = mDb.rawQuery(sql, null);
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchRespiratoryStatus() {
        sql = "Select distinct  respiratory_type" + " from Respiratory_Details ";
        Cursor cur = mDb.rawQuery(sql, null);
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchPulseStatus() {
        sql = "Select distinct pulse_type" + " from Pulse_Details ";
        Cursor cur = mDb.rawQuery(sql, null);
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchEquipment() {
        sql = "Select distinct equipment_name" + " from Equipment_Details ";
        Cursor cur = mDb.rawQuery(sql, null);
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * Exact match on gender_type. fetchGenderID runs the identical query, despite its parameter
     * name.
     */
    public Cursor fetchGendertype(String gender_type) {

        sql = "Select * from Gender_Details where gender_type=?";
        System.out.println("CHK Queryyyyy :" + sql);
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(gender_type)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * Finds full hospital rows by exact name, so the caller can read hospital_type and hospital_id
     * for a name picked from a listing.
     */
    public Cursor fetchHospitaltype(String hospital_name) {
        sql = "Select * from Hospital_Details where hospital_name=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(hospital_name)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchRelationshiptype(String relationship_type) {
        sql = "Select * from Relationship_Details where relationship_type=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(relationship_type)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchEquipmenttype(String equipment_name) {
        sql = "Select * from Equipment_Details where equipment_name=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(equipment_name)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * Looks equipment up by id rather than name; both this and fetchEquipmenttype return whole
     * rows.
     */
    public Cursor fetchEquipmentid(String equipment_id) {
        sql = "Select * from Equipment_Details where equipment_id=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(equipment_id)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchBloodGrouptype(String blood_type) {
        sql = "Select * from Bloodgroup_Details where bloodgroup_type=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(blood_type)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchBreathStatustype(String breath_status_type) {
        sql = "Select * from Bearthstatus_Details where breath_status_type=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(breath_status_type)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchWheezeStatustype(String wheeze_status_type) {
        sql = "Select * from Wheeze_Details where wheeze_status_type=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(wheeze_status_type)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchPatientStatustype(String patient_status_type) {
        sql = "Select * from Patient_Details where patient_status_type=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(patient_status_type)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchOxygenStatustype(String oxygen_flow_type) {
        sql = "Select * from OxygenFlow_Details where oxygen_flow_type=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(oxygen_flow_type)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchRespiratoryStatustype(String respiratory_type) {
        sql = "Select * from Respiratory_Details where respiratory_type=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(respiratory_type)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchPulseStatustype(String pulse_type) {
        sql = "Select * from Pulse_Details where pulse_type=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(pulse_type)});
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }


    /**
     * Runs against whatever table is passed in. Row ids are independent per table, so the same
     * rowId names different jobs in Job_Details and closed_Job_Details.
     */
    public Cursor fetchJob(long rowId, String table) throws SQLException {

        Cursor mCursor = mDb.query(table, null,
                ROW_ID + "=" + rowId, null, null, null, null, null);

        // Second query on Job_Details is only used to log its row count.
        String strqry = "select * from Job_Details where _id" + " =" + rowId;
        GlobalLog.writefile("strqry:" + strqry);
        Cursor cur = mDb.rawQuery(strqry, null);
        if (cur != null) {
            cur.moveToFirst();
        }

        GlobalLog.writefile("new cursor:" + cur.getCount());
        cur.close();


        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;


    }

    /**
     * Groups the given table's rows in the received_date_time range by status and returns one row
     * per status with its count. For example, statuses Open, Open and Closed in range give two
     * rows: (Open, 2) and (Closed, 1).
     */
    public Cursor fetchJobCount(long startDate, long endDate, String table) {

        Cursor mCursor = mDb.query(table,
                new String[]{STATUS, COUNT_STATUS},
                RECEIVED_DATE_TIME + " BETWEEN " + startDate + " AND " + endDate, null, STATUS, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;


    }


    /**
     * The distinct query collapses rows that are identical across every Jobfields column. Since
     * _id is one of those columns and always differs, every row with this job_id is still
     * returned.
     */
    public Cursor fetchJob(String jobId) throws SQLException {

        Cursor mCursor =
                mDb.query(true, JOB_TABLE, Jobfields,
                        JOB_JOBID + "= ? ", new String[]{String.valueOf(jobId)},
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Same lookup against closed_Job_Details through closed_Jobfields.
     */
    public Cursor fetchClosedJob(String jobId) throws SQLException {

        Cursor mCursor =
                mDb.query(true, CLOSED_JOB_TABLE, closed_Jobfields,
                        JOB_JOBID + "= ? ", new String[]{String.valueOf(jobId)},
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Both bounds are bound as text, so the comparison with received_date_time is textual and
     * inclusive at both ends. The result is stored in the shared mCursor, so a later
     * fetchFwMessageAccounts or fetchACKFwMessageAccounts call closes it.
     */
    public Cursor fetchCFSAccount(String startDate, String endDate) {
        mCursor = mDb.query(JOB_TABLE, null,
                RECEIVED_DATE_TIME + ">= ? and " + " " + RECEIVED_DATE_TIME + "<= ?",
                new String[]{String.valueOf(startDate), String.valueOf(endDate)}, null, null, ROW_ID + " DESC");
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        mCursor.getCount();
        return mCursor;
    }


    /**
     * name is the table to query. Rows are ordered newest first by received_date_time, with both
     * bounds inclusive.
     */
    public Cursor fetchJobs(long startDate, long endDate, String name) {
        Cursor mCursor = mDb.query(name, null,
                RECEIVED_DATE_TIME + " BETWEEN " + startDate + " AND " + endDate, null, null, null,
                RECEIVED_DATE_TIME + " DESC");
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    /**
     * A narrower projection than Jobfields: only the summary columns needed to identify the job
     * and its status.
     */
    public Cursor fetchJobID(long rowId) throws SQLException {

        Cursor mCursor = mDb.query(true, JOB_TABLE,
                new String[]{ROW_ID, JOB_JOBID, PATIENT_ADDRESS, PATIENT_GENDER,
                        PATIENT_RELATIONSHIP, EMERGENCY_TYPE, PATIENT_HOSPITAL, STATUS, JOB_PRIORITY,
                        RECEIVED_DATE_TIME, JOB_USERID, PATIENT_FATHER_NAME, PATIENT_NAME, PATIENT_MOBILENO,
                        READ_UNREAD_STATUS
                }, ROW_ID + "=" + rowId, null, null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;


    }

    public Cursor fetchClosedJobID(long rowId) throws SQLException {

        Cursor mCursor = mDb.query(true, CLOSED_JOB_TABLE,
                new String[]{ROW_ID, JOB_JOBID, PATIENT_ADDRESS, PATIENT_GENDER,
                        PATIENT_RELATIONSHIP, EMERGENCY_TYPE, PATIENT_HOSPITAL, STATUS, JOB_PRIORITY,
                        RECEIVED_DATE_TIME, JOB_USERID, PATIENT_FATHER_NAME, PATIENT_NAME, PATIENT_MOBILENO,
                        READ_UNREAD_STATUS
                }, ROW_ID + "=" + rowId, null, null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;


    }

    /**
     * Removes every vios_info row, whatever eventid is; the count of deleted rows is only logged.
     */
    public void deleteViosdata(String eventid) {
        int status = mDb.delete(VIOS_INFO_TABLE, null, null);
        Log.d("DBADAPTER", status + " VIOS_INFO_TABLE deleted");
    }

    /**
     * Clears the whole initial assessment table regardless of the eventid passed.
     */
    public void deleteInitialAssessment(String eventid) {
        int status = mDb.delete(INITIAL_ASSESSMENT_TABLE, null, null);
        Log.d("DBADAPTER", status + " INITIAL_ASSESSMENT_TABLE deleted");
    }

    /**
     * Clears the whole extrication table regardless of the eventid passed.
     */
    public void deleteExtrication(String eventid) {
        int status = mDb.delete(EXTRICATION_TABLE, null, null);
        Log.d("DBADAPTER", status + " EXTRICATION_TABLE deleted");
    }

    /**
     * Clears the whole secondary assessment table regardless of the eventid passed.
     */
    public void deleteSecondaryAssessment(String eventid) {
        int status = mDb.delete(SECONDARY_ASSESSMENT_TABLE, null, null);
        Log.d("DBADAPTER", status + " SECONDARY_ASSESSMENT_TABLE deleted");
    }

    /**
     * Clears every emt_remarks row regardless of the eventid passed.
     */
    public void deleteEmtRemarks(String eventid) {
        int status = mDb.delete(EMT_REMARKS, null, null);
        Log.d("DBADAPTER", status + " EMT_REMARKS deleted");
    }

    /**
     * Clears every consent row regardless of the eventid passed.
     */
    public void deleteConcentform(String eventid) {
        int status = mDb.delete(CONCENT_FORM, null, null);
        Log.d("DBADAPTER", status + " CONCENT_FORM deleted");
    }

    /**
     * Deletes from Job_Details, not closed_Job_Details, every row with this job_id. Closed copies
     * made by createClosedJobAccount stay.
     */
    public void deleteClosedJob(String jobid) {

        int status = mDb.delete(JOB_TABLE, JOB_JOBID + "= ?", new String[]{String.valueOf(jobid)});
        Log.d("MyTag", status + " job deleted");
    }

    /**
     * Removes the rows of the named table whose received_date_time sorts below startDateTime. The
     * bound is joined into the SQL unquoted.
     */
    public void deleteJobs(long startDateTime, String tablename) {
        mDb.delete(tablename, RECEIVED_DATE_TIME + "<" + startDateTime, null);
    }

    /**
     * Empties Gender_Details, including the seed row, so fetchGender returns nothing until rows
     * are inserted again. The deletes below do the same for their own lookup tables.
     */
    public void deleteGender() {
        mDb.delete(GENDER_TABLE, null, null);
        System.out.println("Dleted tablee gender");
    }

    public void deleteRelationship() {
        mDb.delete(RELATIONSHIP_TABLE, null, null);
        System.out.println("Dleted tablee relation");
    }

    public void deleteStaus() {
        mDb.delete(PATIENT_STATUS_TABLE, null, null);
        System.out.println("Dleted tablee status");
    }

    public void deleteOxygen() {
        mDb.delete(PATIENT_OXYGENFLOW_TABLE, null, null);
        System.out.println("Dleted tablee oxugen");
    }

    public void deletePulse() {
        mDb.delete(PATIENT_PULSE_TABLE, null, null);
        System.out.println("Dleted tablee pulse ");
    }

    public void deleteBreath() {
        mDb.delete(BREATH_STATUS_TABLE, null, null);
        System.out.println("Dleted tablee breath");
    }

    public void deleteWheeze() {
        mDb.delete(WHEEZE_STATUS_TABLE, null, null);
        System.out.println("Dleted tablee wheeze");
    }

    public void deleteHospitals() {
        mDb.delete(HOSPITAL_TABLE, null, null);
        System.out.println("Dleted tablee hospital");
    }

    public void deleteRespiration() {
        mDb.delete(PATIENT_RESPIRATORY_TABLE, null, null);
        System.out.println("Dleted tablee");
    }

    /**
     * Marks one job row as "read" by _id. Like updateReadStatus, it ignores how many rows changed.
     */
    public void updateJobReadStatus(long rowID) {

        ContentValues newJobValues = new ContentValues();
        newJobValues.put(READ_UNREAD_STATUS, "read");
        mDb.update(JOB_TABLE, newJobValues, ROW_ID + "=" + rowID, null);
    }

    /**
     * The row id arrives as a string and is bound, so "12" matches the job with _id 12. Returns
     * false when none matched.
     */
    public boolean updateCFSDetails(String rowID, String status) {
        ContentValues newJobValues = new ContentValues();
        newJobValues.put(STATUS, status);
        return mDb.update(JOB_TABLE, newJobValues, ROW_ID + "=?", new String[]{String.valueOf(rowID)}) > 0;

    }

    /**
     * Updates by job_id rather than _id, so every row sharing that job id gets the new status.
     */
    public boolean updateCFSStatus(String job_id, String status) {
        ContentValues newJobValues = new ContentValues();
        newJobValues.put(STATUS, status);
        return mDb.update(JOB_TABLE, newJobValues, JOB_JOBID + "=?", new String[]{String.valueOf(job_id)}) > 0;

    }


    /**
     * Changes the status of closed copies by job_id and leaves Job_Details untouched.
     */
    public boolean updateOldCFSDetails(String jobId, String status) {
        ContentValues newJobValues = new ContentValues();
        newJobValues.put(STATUS, status);
        return mDb.update(CLOSED_JOB_TABLE, newJobValues, JOB_JOBID + "= ?", new String[]{String.valueOf(jobId)}) > 0;
    }

    /**
     * The id is quoted in the where clause; the log line records both values before the update.
     */
    public boolean updateHospitalInCFSDetails(long rowid, String hospital) {
        Log.d(getClass().getSimpleName(), "Row ID :" + rowid + ", Hospital :" + hospital);
        ContentValues newJobValues = new ContentValues();
        newJobValues.put(PATIENT_HOSPITAL, hospital);
        return mDb.update(JOB_TABLE, newJobValues, ROW_ID + "=" + "'" + rowid + "'", null) > 0;
    }

    /**
     * Updates an existing job row found by _id and inserts nothing. Returns false when no row has
     * that id, and null arguments clear their columns.
     */
    public boolean InsertPatientinformation(long rowId, String name, String father_name,
                                            String age, String patientgender,
                                            String address) {
        ContentValues newJobValues = new ContentValues();
        newJobValues.put(PATIENT_NAME, name);
        newJobValues.put(PATIENT_FATHER_NAME, father_name);
        newJobValues.put(PATIENT_GENDER, patientgender);
        newJobValues.put(PATIENT_ADDRESS, address);
        newJobValues.put(PATIENT_AGE, age);
        return mDb.update(JOB_TABLE, newJobValues, ROW_ID + "=" + rowId, null) > 0;
    }

    /**
     * Same five identity columns, but on closed_Job_Details, where _id values are independent of
     * Job_Details.
     */
    public boolean updatePatientinfoinClosedEvent(long rowId, String name, String father_name,
                                                  String age, String patientgender,
                                                  String address) {
        ContentValues newJobValues = new ContentValues();
        newJobValues.put(PATIENT_NAME, name);
        newJobValues.put(PATIENT_FATHER_NAME, father_name);
        newJobValues.put(PATIENT_GENDER, patientgender);
        newJobValues.put(PATIENT_ADDRESS, address);
        newJobValues.put(PATIENT_AGE, age);
        return mDb.update(CLOSED_JOB_TABLE, newJobValues, ROW_ID + "=" + rowId, null) > 0;
    }

    /**
     * Appends one advice row per call. Reading back through fetchAdvice returns all of a job's
     * advice rows together.
     */
    public long InsertAdviceDetails(String job_id, String details, String time) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(JOB_JOBID, job_id);
        initialValues.put(CLINICIAN_ADVICE_DETAILS, details);
        initialValues.put(CLINICIAN_ADVICE_RECEIVED_TIME, time);
        System.out.println("advice_info:" + details);

        return mDb.insert(CLINICIAN_ADVICE_TABLE, null, initialValues);
    }

    /**
     * patientbpurine is written to blood_pressure and patientweight to pa_weight. Returns false
     * when no row has this _id.
     */
    public boolean InsertPatientvitaldetails(long rowId, String patienttemp, String patientbpurine,
                                             String patientpulse,
                                             String patientrespiratory, String patientbreathsound,
                                             String patientwheeze, String patientOxyLevel, String patientweight) {
        ContentValues newJobValues = new ContentValues();
        newJobValues.put(PATIENT_TEMPERATURE, patienttemp);
        newJobValues.put(PATIENT_BLOODPRESSURE, patientbpurine);
        newJobValues.put(PATIENT_PULSERATE, patientpulse);
        newJobValues.put(PATIENT_RESPIRATORYRATE, patientrespiratory);
        newJobValues.put(PATIENT_BREATHSOUND, patientbreathsound);
        newJobValues.put(PATIENT_WHEEZE, patientwheeze);
        newJobValues.put(PATIENT_OXYLEVEL, patientOxyLevel);
        newJobValues.put(PATIENT_WEIGHT, patientweight);
        return mDb.update(JOB_TABLE, newJobValues, ROW_ID + "=" + rowId, null) > 0;
    }

    /**
     * Sets the contact fields that createAccount leaves empty, such as patient_attendant, on an
     * existing job row found by _id.
     */
    public boolean InsertPatientcontactinfo(long rowId, String patientaddress, String spouseName,
                                            String addtionalInfo,
                                            String attendantname, String patientrelation) {
        ContentValues newJobValues = new ContentValues();
        newJobValues.put(PATIENT_ADDRESS, patientaddress);
        newJobValues.put(PATIENT_SPOUSE_NAME, spouseName);
        newJobValues.put(PATIENT_ADDITIONAL, addtionalInfo);
        newJobValues.put(PATIENT_ATTENDANT, attendantname);
        newJobValues.put(PATIENT_RELATIONSHIP, patientrelation);
        return mDb.update(JOB_TABLE, newJobValues, ROW_ID + "=" + rowId, null) > 0;
    }

    /**
     * Exact-name lookup; count 0 means the reason is unknown locally.
     */
    public Cursor fetchReason(String name) {
        sql = "Select * from reason_table where reason_name=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(name)});
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }


    /**
     * Lists each gender label once, starting with whatever SQLite returns first. On a fresh
     * database that is the seed row.
     */
    public Cursor fetchGender() {

        sql = "Select distinct gender_type" + " from Gender_Details";
        Cursor cur = mDb.rawQuery(sql, null);
        System.out.println("CHK COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * All advice rows for a job, unordered; the cursor starts on the first.
     */
    public Cursor fetchAdvice(String eventid) {
        sql = "Select * from Clinician_Advice_Details where job_id = ?";
        System.out.println("query:" + sql);
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(eventid)});
        System.out.println("advice_info COUNT :" + cur.getCount());

        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }


    /**
     * The name lookups below share one pattern: exact match on the display-name column and a
     * cursor on the first matching row, so the caller can read the id.
     */
    public Cursor fetchPatientairway(String name) {
        sql = "Select * from Patientairway_Details where patientairway_name=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(name)});
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchbreathsound(String name) {
        sql = "Select * from Breathsound_Details where breathsound_name=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(name)});
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchAbnormalsound(String name) {
        sql = "Select * from Abnormalsound_Details where Abnormalsound_name=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(name)});
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchpulsest(String name) {
        sql = "Select * from Pulsest_Details where pulsest_name=?";
        System.out.println("query" + sql);
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(name)});
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * Runs the same query as fetchPulseStatustype against Pulse_Details.
     */
    public Cursor fetchPulseRatetype(String pulse_rate) {
        sql = "Select * from Pulse_Details where pulse_type=?";
        System.out.println("Quer2" + sql);
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(pulse_rate)});
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchcapillary(String capillary) {
        sql = "Select * from Capillary_Details where capillary_name=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(capillary)});
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchsystobolicnd(String systobolic) {
        sql = "Select * from Systobolic_Details where systobolic_name=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(systobolic)});
        System.out.println("CHK COUNT :Systobolic_Details  " + cur.getCount());
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchmedication(String medication_type) {
        sql = "Select * from Medication_Details where medication_name=?";
        System.out.println("Select * from Medication_Details where medication_name='" + medication_type + "'");
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(medication_type)});
        System.out.println("medication size" + cur.getCount());
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }


    /**
     * Matches gender_type, not gender_id, so the argument must be a label such as the one
     * fetchGender lists.
     */
    public Cursor fetchGenderID(String gender_ID) {
        sql = "Select * from Gender_Details where gender_type=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(gender_ID)});
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchmedicalhistory(String medication) {
        sql = "Select * from Medicalhistory_Details where medicalhistory_name=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(medication)});
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchdiagonosis(String diagonosis) {
        sql = "Select * from Diagonosis_Details where diagonosis_name=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(diagonosis)});
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchchestpain(String chestpain) {
        sql = "Select * from Chestpain_Details where chestpain_name=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(chestpain)});
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    public Cursor fetchabdominalist(String abdominal) {
        sql = "Select * from Abdominalist_Details where abdominalist_name=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(abdominal)});
        if (cur != null) {
            cur.moveToFirst();
        }

        return cur;
    }

    /**
     * status must be non-null. fetchFwMessageAccounts only returns rows whose status compares
     * equal to 0, so inserting any other status keeps the row out of the pending queue.
     */
    public long createFwMsgAccount(String description,
                                   String datetime, String status) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(DESCRIPTION, description);
        initialValues.put(FWD_MSG_DATETIME, datetime);
        initialValues.put(FWD_MSG_STATUS, status);

        return mDb.insert(FWD_MESSAGE_TABLE, null, initialValues);
    }

    /**
     * Queues an acknowledgement. fetchACKFwMessageAccounts picks the oldest row whose ack_status
     * compares equal to 0.
     */
    public long createACKMsgAccount(String description, String datetime,
                                    String status) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(DESCRIPTION, description);
        initialValues.put(FWD_ACK_MSG_DATETIME, datetime);
        initialValues.put(FWD_ACK_MSG_STATUS, status);

        return mDb.insert(FWD_ACK_MESSAGE_TABLE, null, initialValues);
    }

    /**
     * Removes one forward-queue row by _id, typically the one fetchFwMessageAccounts returned.
     */
    public void deleteFwMessageAccounts(String id) {
        mDb.delete(FWD_MESSAGE_TABLE, ROW_ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes one acknowledgement row by _id.
     */
    public void deleteACKMessageAccounts(String id) {
        mDb.delete(FWD_ACK_MESSAGE_TABLE, ROW_ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes from Fwd_Msg_Details, the same table and match as deleteFwMessageAccounts.
     */
    public void deleteAckPacket(String id) {
        mDb.delete(FWD_MESSAGE_TABLE, ROW_ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Closes the previous shared cursor, then returns at most one pending acknowledgement, the
     * lowest _id. The cursor starts before that row. If the query throws, the closed previous
     * cursor is returned.
     */
    public Cursor fetchACKFwMessageAccounts() {
        try {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            mCursor = mDb.query(FWD_ACK_MESSAGE_TABLE, new String[]{ROW_ID, DESCRIPTION}, FWD_ACK_MSG_STATUS + "=0",
                    null, null, null, ROW_ID + " ASC", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mCursor;

    }

    /**
     * Same pattern for the forward queue: the oldest row with status 0, with the cursor before its
     * row. It also closes any cursor fetchCFSAccount left in mCursor.
     */
    public Cursor fetchFwMessageAccounts() {
        try {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            mCursor = mDb.query(FWD_MESSAGE_TABLE, new String[]{ROW_ID, DESCRIPTION}, FWD_MSG_STATUS + "=0",
                    null, null, null, ROW_ID + " ASC", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mCursor;

    }

    /**
     * Bounds are quoted, so they are compared to received_date_time as text. Only rows whose
     * status is exactly Closed are kept, newest first; the printed number is the column count, not
     * the row count.
     */
    public Cursor fetchClosedJobs(long startDate, long endDate, String table) {
        Cursor mCursor = mDb.query(table, null,
                RECEIVED_DATE_TIME + " BETWEEN '" + startDate + "' AND '" + endDate + "' AND " + STATUS + "='Closed'", null, null, null,
                RECEIVED_DATE_TIME + " DESC");

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        System.out.println("cursor size:" + mCursor.getColumnCount());

        return mCursor;
    }

    /**
     * Returns _id and vios_diastolic for every vios_info row, with the cursor still before its
     * first row.
     */
    public Cursor readData() {
        String[] columns = {"_id", "vios_diastolic"};
        Cursor c = mDb.query(VIOS_INFO_TABLE, columns, null, null, null, null, null);
        return c;
    }

    /**
     * Returns true only when a vios_info row with this _id was removed. A failure is printed and
     * reported as false.
     */
    public boolean delete(int id) {
        try {
            if (mDb.delete(VIOS_INFO_TABLE, "_id =?", new String[]{String.valueOf(id)}) > 0)
                return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the upPOLICE database at DATABASE_VERSION, and decides whether tables are created
     * fresh or dropped and rebuilt.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {


        /**
         * No cursor factory is passed, so SQLite's default cursors are used.
         */
        public DatabaseHelper(Context context) {

            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * SQLiteOpenHelper runs this inside a transaction, so if any statement throws, nothing is
         * kept and the next open tries again. Each seed insert must come after the create of its
         * table.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CONFIG_TABLE_CREATE);
            db.execSQL(FWD_ACK_MSG_TABLE_CREATE);
            db.execSQL(FWD_MSG_TABLE_CREATE);
            db.execSQL(MESSAGE_TABLE_CREATE);
            db.execSQL(JOB_TABLE_CREATE);
            db.execSQL(CLOSED_JOB_TABLE_CREATE);
            db.execSQL(GENDER_TABLE_CREATE);
            db.execSQL(RELATIONSHIP_TABLE_CREATE);
            db.execSQL(BLOODGROUP_TABLE_CREATE);
            db.execSQL(BREATH_STATUS_TABLE_CREATE);
            db.execSQL(WHEEZE_STATUS_TABLE_CREATE);
            db.execSQL(PATIENT_STATUS_TABLE_CREATE);
            db.execSQL(PATIENT_OXYGEN_TABLE_CREATE);
            db.execSQL(PATIENT_RESPIRATORY_TABLE_CREATE);
            db.execSQL(PATIENT_PULSE_TABLE_CREATE);
            db.execSQL(HOSPITAL_TABLE_CREATE);
            db.execSQL(EQUIPMENT_TABLE_CREATE);
            db.execSQL(CONCIOUSTYPE_TABLE_CREATE);
            db.execSQL(PATIENTAIRWAY_TABLE_CREATE);
            db.execSQL(BREATH_ASSESSMENT_CREATE);
            db.execSQL(BREATH_SOUND_TABLE_CREATE);
            db.execSQL(ABNORMALSOUND_TABLE_CREATE);
            db.execSQL(PULSESTATUS_TABLE_CREATE);
            db.execSQL(CAPILLARYREFILL_TABLE_CREATE);
            db.execSQL(SYSTOLICBP_TABLE_CREATE);
            db.execSQL(MEDICATION_TABLE_CREATE);
            db.execSQL(MEDICALHISTORY_TABLE_CREATE);
            db.execSQL(DIFDIAGNOSIS_TABLE_CREATE);
            db.execSQL(CHESTPAIN_TABLE_CREATE);
            db.execSQL(ABDOMINALTEST_TABLE_CREATE);
            db.execSQL(REASON_TABLE_CREATE);

            // The seed inserts run here because their tables already exist above. Moving one
            // before its create statement would abort the whole onCreate.
            db.execSQL(InsertConfigdata);
            db.execSQL(InsertGender);
            db.execSQL(InsertBloodgroup);
            db.execSQL(InsertRelationship);
            db.execSQL(InsertStatus);
            db.execSQL(InsertWheeze);
            db.execSQL(InsertBreath);
            db.execSQL(InsertOxygen);
            db.execSQL(InsertRespiratory);
            db.execSQL(InsertPulse);
            db.execSQL(InsertHospital);
            db.execSQL(InsertEquipment);
            // These tables receive no seed rows, so creating them after the inserts is fine.
            db.execSQL(DRIVER_STATUS_TABLE_CREATE);
            db.execSQL(STASUS_TABLE_CREATE);
            db.execSQL(VIOS_TABLE_CREATE);
            db.execSQL(INITIAL_ASSESSMENT_CREATE);
            db.execSQL(EXTRICATION_TABLE_CREATE);
            db.execSQL(SECONDARY_ASSESSMENT_TABLE_CREATE);
            db.execSQL(EMT_REMARKS_CREATE);
            db.execSQL(CONCENT_FORM_CREATE);
            db.execSQL(CLINICIAN_ADVICE_TABLE_CREATE);

            db.execSQL(INVENTORY_TABLE_CREATE);
            db.execSQL(EVENT_INVENTORY_TABLE_CREATE);
            db.execSQL(INVENTORY_HISTORY_TABLE_CREATE);

            db.execSQL(VEHICLE_DETAILS_TABLE_CREATE);

            db.execSQL(VIOS_HISTORY_TABLE_CREATE);
        }

        /**
         * Ignores oldVersion and newVersion: any version change drops every table and starts over,
         * so upgrades keep no local data.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + CONFIG_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + CLOSED_JOB_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + JOB_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + GENDER_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + RELATIONSHIP_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + BLOODGROUP_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + BREATH_STATUS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + WHEEZE_STATUS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + PATIENT_STATUS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + MESSAGE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + PATIENT_OXYGENFLOW_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + PATIENT_RESPIRATORY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + PATIENT_PULSE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + HOSPITAL_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + EQUIPMENT_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + STA_CONFIG_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + CONCIOUSTYPE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + PATIENTAIRWAY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + BREATH_SOUND_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + ABNORMALSOUND_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + PULSESTATUS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + CAPILLARYREFILL_TABLE);

            db.execSQL("DROP TABLE IF EXISTS " + SYSTOLICBP_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + MEDICATION_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + MEDICALHISTORY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DIFDIAGNOSIS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + CHESTPAIN_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + ABDOMINALTEST_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + REASON_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + FWD_MESSAGE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DRIVER_STATUS_CONFIG_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + FWD_ACK_MESSAGE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + BREATH_ASSESSMENT);
            db.execSQL("DROP TABLE IF EXISTS " + CLINICIAN_ADVICE_TABLE);

            db.execSQL("DROP TABLE IF EXISTS " + VIOS_INFO_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + INITIAL_ASSESSMENT_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + EXTRICATION_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + SECONDARY_ASSESSMENT_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + EMT_REMARKS);
            db.execSQL("DROP TABLE IF EXISTS " + CONCENT_FORM);
            db.execSQL("DROP TABLE IF EXISTS " + INVENTORY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + EVENT_INVENTORY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + INVENTORY_HISTORY_TABLE);

            db.execSQL("DROP TABLE IF EXISTS " + VEHICLE_DETAILS_TABLE);

            db.execSQL("DROP TABLE IF EXISTS " + VIOS_INFO_HISTORY_TABLE);

            // Recreates all tables and writes the seed rows again, leaving the same state as a
            // first install.
            onCreate(db);
        }
    }


    // Default configuration row written when the database is created.
    private static final String InsertConfigdata =
            "INSERT INTO " + CONFIG_TABLE + " (rabbit_ipaddress," + CONFIG_IP + ", " + CONFIG_PORT + ", " + CONFIG_SIMNO + "," + CONFIG_BASESTN + "," + CONFIG_INTERVAL + "," + CONFIG_URL + "," + CONFIG_JSP_URL + "," + CONFIG_MAP_URL + "," + CONFIG_SECONDARY_IP + ", " + CONFIG_SECONDARY_PORT + ", " + CONFIG_LOCAL_URL + "," + CONFIG_TRACKING_STATUS + "," + CONFIG_MESSAGING_IP + "," + CONFIG_MESSAGING_PORT + "," + CONFIG_LOGIN_URL + "," + CONFIG_APP_STATUS + ") " +
                    "VALUES ('" + "203.0.113.10" + "','" + "203.0.113.10" + "','" + "5001" + "','" + "5550100100" + "','" + "" + "','" + "10" + "','" + "http://203.0.113.10:84/UploadFiles/" + "','" + "https://responder.example/MobileWebServer/Responder/" + "','" + "http://203.0.113.10:6060/geoserver/gwc/service/wms?VERSION=1.1.1&SRS=EPSG:4326" + "','192.168.1.150" + "', '" + "5001" + "','" + "http://203.0.113.10:84/UploadFiles/" + "','" + 0 + "','" + "203.0.113.10" + "','" + "1350" + "','" + "https://responder.example/MobileWebServer/Responder/" + "','" + "LoggedOut" + "');";


    /**
     * Each lookup seed writes one row with id '0' and label 'Select'. This guarantees the distinct
     * listing fetches return at least one row on a fresh database.
     */
    private static final String InsertGender =
            "INSERT INTO " + GENDER_TABLE + " (gender_id, gender_type) "
                    + "VALUES ('0','Select');";

    private static final String InsertRelationship =
            "INSERT INTO " + RELATIONSHIP_TABLE + " (relationship_id,relationship_type) "
                    + "VALUES ('0','Select');";

    private static final String InsertBloodgroup =
            "INSERT INTO " + BLOODGROUP_TABLE + " (bloodgroup_id,bloodgroup_type) "
                    + "VALUES ('0','Select');";

    private static final String InsertStatus =
            "INSERT INTO " + PATIENT_STATUS_TABLE + " (patient_status_id,patient_status_type) "
                    + "VALUES ('0','Select');";

    private static final String InsertWheeze =
            "INSERT INTO " + WHEEZE_STATUS_TABLE + " (wheeze_status_id,wheeze_status_type) "
                    + "VALUES ('0','Select');";

    private static final String InsertBreath =
            "INSERT INTO " + BREATH_STATUS_TABLE + " (breath_status_id,breath_status_type) "
                    + "VALUES ('0','Select');";

    private static final String InsertOxygen =
            "INSERT INTO " + PATIENT_OXYGENFLOW_TABLE + " (oxygen_flow_id,oxygen_flow_type) "
                    + "VALUES ('0','Select');";

    private static final String InsertRespiratory =
            "INSERT INTO " + PATIENT_RESPIRATORY_TABLE + " (respiratory_id,respiratory_type) "
                    + "VALUES ('0','Select');";

    private static final String InsertPulse =
            "INSERT INTO " + PATIENT_PULSE_TABLE + " (pulse_id,pulse_type) "
                    + "VALUES ('0','Select');";

    /**
     * The hospital seed also sets hospital_type to '0'. fetchHospital with type "0" therefore
     * finds it, and no other type does.
     */
    private static final String InsertHospital =
            "INSERT INTO " + HOSPITAL_TABLE + " (hospital_id,hospital_name,hospital_type) "
                    + "VALUES ('0','Select','0');";

    private static final String InsertEquipment =
            "INSERT INTO " + EQUIPMENT_TABLE + " (equipment_id,equipment_name) "
                    + "VALUES ('0','Select');";
}
