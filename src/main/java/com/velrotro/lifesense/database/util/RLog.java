package com.velrotro.lifesense.database.util;

/**
 * The database classes' name for the app's log control, com.velrotro.lifesense.utils.RLog.
 */
public class RLog extends com.velrotro.lifesense.utils.RLog {

}
