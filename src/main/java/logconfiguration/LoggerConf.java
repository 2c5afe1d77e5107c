/*
 * Configures java.util.logging for the MW from a properties file: load resolves the Log folder,
 * reads the file, derives the level, handler and file rotation values through getLevel and
 * getEntero, and falls back to a default rotating file handler when no handler results. The
 * configured name is kept in a static field, so getName returns null until load has run, and load
 * overwrites it on each call.
 */
package logconfiguration;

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

/**
 * Reads the MW's logging properties (the keys of LoggerConfHist: Name, Handler, Level, Limit,
 * Count, Formatter), builds one handler and registers a logger under the configured name. The
 * files go in a Log folder next to the properties file.
 */
public class LoggerConf {
	  private final static String DIR_LOG = "Log";
	  private final static String NOMBRE_DEFAULT = "MW_XF_%g.log";

	  private static String name;

	  public static String getName() {
	    return LoggerConf.name;
	  }

	  /**
	   * Maps the Level property: a missing value gives SEVERE, any integer gives INFO, a level
	   * name is matched case-insensitively ("fine" gives FINE), and anything else gives INFO.
	   */
	  private static Level getLevel(Properties p) {
	    String code = p.getProperty("Level");

	    if (code == null) {
	      return Level.SEVERE;
	    }
	    try {
	      Integer.parseInt(code.trim());
	      return Level.INFO;
	    }
	    catch (NumberFormatException e) {}
	    try {
	      return Level.parse(code.trim().toUpperCase());
	    }
	    catch (IllegalArgumentException e) {
	      return Level.INFO;
	    }
	  }

	  /**
	   * A missing or non-numeric value gives the default.
	   */
	  private static int getEntero(Properties p, String clave, int defecto) {
	    try {
	      return Integer.parseInt(p.getProperty(clave).trim());
	    }
	    catch (Exception e) {
	      return defecto;
	    }
	  }

	  /**
	   * Always registers a logger under getName(): without a properties file, or when the file
	   * handler can't be opened, the default file in the Log folder, at INFO.
	   */
	  public static void load(String fileName) {
	    Properties properties = new Properties();
	    Handler handler = null;
	    Level level = Level.INFO;
	    // Reset on each call, so a file without Name logs to MW_XF_%g.log, where FileHandler
	    // replaces %g with the rotation generation.
	    LoggerConf.name = NOMBRE_DEFAULT;

	    File file = new File(fileName);
	    // For "/opt/mw/log.properties" this is "/opt/mw/Log"; mkdirs creates it so a FileHandler
	    // can open files there.
	    String dir = file.getAbsoluteFile().getParent() + File.separator + DIR_LOG;
	    new File(dir).mkdirs();

	    try {
	      if (file.exists() && file.isFile()) {
	        InputStream is = new FileInputStream(file);
	        properties.load(is);
	        is.close();

	        if (properties.getProperty("Name") != null) {
	          LoggerConf.name = properties.getProperty("Name").trim();
	        }
	        level = getLevel(properties);
	        String tipo = properties.getProperty("Handler", "CONSOLEHANDLER").trim();

	        if (tipo.equalsIgnoreCase("FILEHANDLER")) {
	          // Rotates across Count files of up to Limit bytes each, with defaults of 100000 and
	          // 3.
	          handler = new FileHandler(dir + File.separator + LoggerConf.name,
	              getEntero(properties, "Limit", 100000), getEntero(properties, "Count", 3));
	          if ("XMLFORMATTER".equalsIgnoreCase(properties.getProperty("Formatter", "").trim())) {
	            handler.setFormatter(new XMLFormatter());
	          }
	          else {
	            handler.setFormatter(new SimpleFormatter());
	          }
	        }
	        else if (tipo.equalsIgnoreCase("STREAMHANDLER")) {
	          handler = new StreamHandler(System.out, new SimpleFormatter());
	        }
	        else {
	          handler = new ConsoleHandler();
	          // Only the console handler gets the level set here; the other handlers pass whatever
	          // the logger level lets through.
	          handler.setLevel(level);
	        }
	      }
	      else {
	        System.out.println("No se encontró el archivo de propiedades del Log, se carga el Default.");
	      }
	    }
	    catch (IOException ex) {
	      System.out.println("Error en la configuracion del Log.");
	      // Also reached when FileHandler can't open its file; a null handler makes the next block
	      // install the default.
	      handler = null;
	    }

	    try {
	      if (handler == null) {
	        handler = new FileHandler(dir + File.separator + LoggerConf.name, 100000, 10);
	        handler.setFormatter(new SimpleFormatter());
	      }
	    }
	    catch (IOException ex) {
	      System.out.println("Error en la configuracion del Log.");
	    }

	    // getLogger returns the same logger for a name already in use, so a repeated load adds one
	    // more handler to it.
	    Logger log = Logger.getLogger(LoggerConf.name);
	    if (handler != null) {
	      log.addHandler(handler);
	    }
	    log.setLevel(level);
	    LogManager.getLogManager().addLogger(log);
	  }
}
