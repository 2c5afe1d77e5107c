/*
 * Reads a properties file of logging settings and builds from it the java.util.logging Logger used
 * for the history records. load is the only entry point. It creates a LogHist folder beside the
 * properties file and fills the static fields through the private setters. It then builds a
 * console, rotating-file or System.out stream handler and registers the logger with the LogManager
 * under the configured name. Each setter falls back to a default when its key is missing, and
 * every setter except setName does the same for values it cannot use.
 */
package com.cylalio.mwxf.mw.xfield.canales.hitoricos.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;
import java.util.logging.XMLFormatter;

public class LoggerConfHist {
	  /**
	   * Folder created under the properties file's parent directory; the file handler writes its
	   * rotating files inside it.
	   */
	  private final static String DIR_LOG = "LogHist";
	  /**
	   * Codes stored in iHandler; XML and SIMPLE below are stored in format instead, so the two
	   * groups can both use 0 without clashing.
	   */
	  private final static int CONSOLE_HANDLER = 0;
	  private final static int FILE_HANDLER = 1;
	  private final static int STREAM_HANDLER = 2;
	  private final static int XML = 0;
	  private final static int SIMPLE = 1;

	  /**
	   * Static state written by the setters and read by load; a later call to load overwrites it.
	   */
	  private static Level level;
	  private static int limit;
	  private static int count;
	  private static int format;
	  private static int iHandler;
	  private static String name;

	  /**
	   * Trimmed, case-insensitive match; a missing or unknown value, such as "html", gives SIMPLE.
	   */
	  private static void setFormat(Properties p) {
	    String code = p.getProperty("Formatter");

	    if (code == null) {
	      LoggerConfHist.format = SIMPLE;
	      return;
	    }

	    code = code.trim().toUpperCase();

	    if (code.equalsIgnoreCase("XMLFORMATTER")) {
	      LoggerConfHist.format = XML;
	      return;
	    }

	    if (code.equalsIgnoreCase("SIMPLEFORMATTER")) {
	      LoggerConfHist.format = SIMPLE;
	      return;
	    }

	    LoggerConfHist.format = SIMPLE;
	  }


	  /**
	   * Byte limit per rotating file; missing or non-integer text such as "100k" gives 100000.
	   */
	  private static void setLimit(Properties p) {
	    String code = p.getProperty("Limit");

	    if (code == null) {
	      LoggerConfHist.limit = 100000;
	      return;
	    }

	    try {
	      LoggerConfHist.limit = Integer.parseInt(code);
	      return;
	    }
	    catch (Exception e) {
	      LoggerConfHist.limit = 100000;
	    }
	  }


	  /**
	   * Number of rotating files kept; missing or non-integer text gives 3.
	   */
	  private static void setCount(Properties p) {
	    String code = p.getProperty("Count");

	    if (code == null) {
	      LoggerConfHist.count = 3;
	      return;
	    }

	    try {
	      LoggerConfHist.count = Integer.parseInt(code);
	      return;
	    }
	    catch (Exception e) {
	      LoggerConfHist.count = 3;
	    }
	  }

	  /**
	   * Used both as the file pattern and as the logger name; FileHandler replaces %g with the
	   * generation number, so the default gives Hist0.txt, Hist1.txt and so on.
	   */
	  private static void setName(Properties p) {
	    String code = p.getProperty("Name");

	    if (code == null) {
	      LoggerConfHist.name = "Hist%g.txt";
	      return;
	    }

	    LoggerConfHist.name = code.trim();
	  }
	  
	  /**
	   * Holds null until load has assigned a name.
	   */
	  public static String getName() {
	    return LoggerConfHist.name;
	  }

	  /**
	   * A missing or unrecognised Handler value selects the console handler.
	   */
	  private static void setHandler(Properties p) {
	    String code = p.getProperty("Handler");

	    if (code == null) {
	      LoggerConfHist.iHandler = CONSOLE_HANDLER;
	      return;
	    }

	    code = code.trim().toUpperCase();

	    if (code.equalsIgnoreCase("CONSOLEHANDLER")) {
	      LoggerConfHist.iHandler = CONSOLE_HANDLER;
	      return;
	    }

	    if (code.equalsIgnoreCase("FILEHANDLER")) {
	      LoggerConfHist.iHandler = FILE_HANDLER;
	      return;
	    }

	    if (code.equalsIgnoreCase("STREAMHANDLER")) {
	      LoggerConfHist.iHandler = STREAM_HANDLER;
	      return;
	    }

	    LoggerConfHist.iHandler = CONSOLE_HANDLER;
	  }

	  /**
	   * A missing key gives SEVERE; an unknown word such as "DEBUG" gives INFO.
	   */
	  private static void setLevel(Properties p) {
	    String code = p.getProperty("Level");

	    if (code == null) {
	      LoggerConfHist.level = Level.SEVERE;
	      return;
	    }

	    code = code.trim().toUpperCase();

	    // Si el nivel es un numero (sea cual sea), se usa INFO
	    try {
	      Integer.parseInt(code);
	      LoggerConfHist.level = Level.INFO;
	      return;
	    }
	    catch (Exception e) {}

	    if (code.equalsIgnoreCase("OFF")) {
	      LoggerConfHist.level = Level.OFF;
	      return;

	    }

	    if (code.equalsIgnoreCase("SEVERE")) {
	      LoggerConfHist.level = Level.SEVERE;
	      return;

	    }

	    if (code.equalsIgnoreCase("WARNING")) {
	      LoggerConfHist.level = Level.WARNING;
	      return;

	    }

	    if (code.equalsIgnoreCase("INFO")) {
	      LoggerConfHist.level = Level.INFO;
	      return;

	    }

	    if (code.equalsIgnoreCase("CONFIG")) {
	      LoggerConfHist.level = Level.CONFIG;
	      return;

	    }

	    if (code.equalsIgnoreCase("FINE")) {
	      LoggerConfHist.level = Level.FINE;
	      return;

	    }

	    if (code.equalsIgnoreCase("FINER")) {
	      LoggerConfHist.level = Level.FINER;
	      return;

	    }

	    if (code.equalsIgnoreCase("FINEST")) {
	      LoggerConfHist.level = Level.FINEST;
	      return;

	    }

	    if (code.equalsIgnoreCase("ALL")) {
	      LoggerConfHist.level = Level.ALL;
	      return;

	    }

	    LoggerConfHist.level = Level.INFO;
	  }

	  /**
	   * Must run before getName is used, because getName returns the key under which this method
	   * registers the logger.
	   */
	  public static void load(String fileName) {
	    Properties properties = new Properties();
	    Handler handler = null;

	    try {

	      File file = new File(fileName);
	      // For /app/loggingHist.properties the folder is /app/LogHist.
	      String dir = file.getParent() + File.separator + DIR_LOG;

	      File carpeta = new File(dir);

	      // mkdir creates only the last level and its result is ignored; if the folder is still
	      // missing, FileHandler throws an IOException when it opens the file.
	      if (!carpeta.exists()){
	    	  carpeta.mkdir();
	      }
	      
	      if (file.exists() && file.isFile()) {
	        InputStream is = new FileInputStream(file);
	        properties.load(is);
	        is.close();

	        LoggerConfHist.setName(properties);
	        LoggerConfHist.setHandler(properties);
	        LoggerConfHist.setLevel(properties);

	        // Limit, count and format are read only for the file handler; the console handler also
	        // gets the configured level set on itself.
	        switch (LoggerConfHist.iHandler) {
	          case CONSOLE_HANDLER: {
	            handler = new ConsoleHandler();
	            handler.setLevel(LoggerConfHist.level);
	            break;
	          }

	          case FILE_HANDLER: {
	            LoggerConfHist.setLimit(properties);
	            LoggerConfHist.setCount(properties);
	            LoggerConfHist.setFormat(properties);
	            handler = new FileHandler(dir + File.separator + LoggerConfHist.name, LoggerConfHist.limit, LoggerConfHist.count);

	            if (LoggerConfHist.format == XML) {
	              handler.setFormatter(new XMLFormatter());
	            }
	            else {
	              handler.setFormatter(new SimpleFormatter());
	            }

	            break;
	          }

	          case STREAM_HANDLER: {
	            handler = new StreamHandler(System.out, new SimpleFormatter());
	            break;
	          }
	        }

	      }
	      else {
	        // Without a properties file a fixed default is used: rotating Cylalio_%g.log files of
	        // 100000 bytes, 10 generations, at INFO.
	        LoggerConfHist.name = "Cylalio_%g.log";
	        handler = new FileHandler(dir + File.separator + LoggerConfHist.name, 100000, 10);
	        handler.setFormatter(new SimpleFormatter());
	        LoggerConfHist.level = Level.INFO;

	        System.out.println("No se encontró el archivo de propiedades del Log, se carga el Default.");
	      }

	      // Logger.getLogger returns the existing logger of that name if there is one, so the
	      // handler and level are added to it.
	      Logger log = Logger.getLogger(LoggerConfHist.name);
	      log.addHandler(handler);
	      log.setLevel(LoggerConfHist.level);
	      // addLogger returns false when a logger of this name is already registered; the result
	      // is ignored.
	      LogManager.getLogManager().addLogger(log);
	    }
	    catch (SecurityException ex) {
	    }
	    catch (IOException ex) {
	    	// An IOException here, from reading the properties or opening the log file, leaves the
	    	// logger without the new handler.
	    	System.out.println("Error en la configuracion del Log.");
	    }
	  }
	  	
}
