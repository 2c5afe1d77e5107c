/*
 * English message bundle that uses the same String_<n> keys as Esp, so both can serve the same
 * lookups. Many values are fragments that join with item ids and limits, and they keep their
 * spaces for that reason.
 */
package com.cylalio.commonmwxf;

import java.util.ListResourceBundle;

public class Ing extends ListResourceBundle {

	/**
	 * As in Esp, the String[][] array is held as Object[][], so only Strings can be stored in it.
	 * Key text can repeat: String_12, String_16 and String_1001 all give "Disabled". String_50, an
	 * input id, then String_51 builds a single message, with String_51 starting with its own
	 * colon.
	 */
	private static final Object[][] contents = new String[][] {
		{"String_8" , "Error while disconnecting DB, "},
		{"String_7" , "Error while connecting: "},
		{"String_6" , "Driver no found: "},
		{"String_55", "Historical's Time wrong"},
		{"String_54", "Cant't find analog input"},
		{"String_53", " is higher than the gap between the maximum and minimum"},
		{"String_52", "Hysteresis "},
		{"String_51", ": maximun can not be smaller than minimun"},
		{"String_50", "Analog input "},
		{"String_48", " exceeds the maximum of "},
		{"String_47", "Analog input "},
		{"String_46", "Can't find analog input "},
		{"String_45", "Can't fing analog input"},
		{"String_44", "Can't find digital output"},
		{"String_43", "Can't find digital input"},
		{"String_42", "Report time wrong"},
		{"String_41", " invalid"},
		{"String_40", "Percentual change of the analog input "},
		{"String_39", "Can't find analog input"},
		{"String_38", "Can't find analog input"},
		{"String_37", "Report time wrong"},
		{"String_36", "Report time wrong"},
		{"String_35", "Invalid value of end character.\nValid values are between 0 and 255"},
		{"String_34", "Time window value must be between 0 and 1000"},
		{"String_33", "wrong parity"},
		{"String_32", "wrong data bits"},
		{"String_31", "wrong baudrate"},
		{"String_30", "Retry time must be between 0 and 6000 minutes"},
		{"String_29", "Inactivity time must be between 10 and 100000 seconds"},
		{"String_16", "Disabled"},
		{"String_12", "Disabled"},
		{"String_11", "Even"},
		{"String_10", "Odd"},
		{"String_9" , "None"},
		{"String_3" , "MB ASCII"},
		{"String_2" , "MB RTU"},
		{"String_1" , "MB TCP"},
		{"String_13", "MODBUS ASCII"},
		{"String_5" , "MODBUS RTU"},
		{"String_15", "TRANSPARENT"},
		{"String_14", "MODBUS"},
		{"String_4" , "NOT CONFIGURED"},
		{"String_74", " setting its out of range,\n values between 0 to 1000000000 are allowed"},
		{"String_73", "The input "},
		{"String_72", "Do not exist Input "},
		{"String_71", " its out of range. Values between 1 to 255 are allowed"},
		{"String_70", "The count divider "},
		{"String_69", "Do not exist Input "},
		{"String_68", " its out of range,\n values up to 50000 are allowed"},
		{"String_67", "The input count register "},
		{"String_66", "Do not exist Input "},
		{"String_65", "Do not exist Input "},
		{"String_64", "Do not exist Input "},
		{"String_63", "Selected Timer error"},
		{"String_62", "Selected Timer error"},
		{"String_100", "Spanish"},
		{"String_101", "English"},
		{"String_102", "Unknown"},
		{"String_1000","Enabled"},
		{"String_1001","Disabled"},
	};
	/**
	 * Called by ListResourceBundle when it first builds its table, and it returns the shared
	 * static array rather than a copy.
	 */
	public Object[][] getContents() {
        return contents;
	}
}
