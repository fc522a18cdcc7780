package au.edu.fendatix.csse.tonyj.cider.interpreter;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/** Singleton style class (in that there is only one logger, and the method to
 * access it is static), to access the logging system and to provide a simple 
 * way to configure the logging system for our purposes.
 */
class Log {
	public static Logger getLogger(){
		// The LogManager lookup returns null only before the first creation, so the file handler
		// is attached at most once.
		Logger logger = LogManager.getLogManager().getLogger("au.edu.fendatix.csse.tonyj.cider.interpreter");
		if(logger == null){ // does not exist yet
			logger = Logger.getLogger("au.edu.fendatix.csse.tonyj.cider.interpreter");
			logger.setLevel(Level.INFO);
			// Output goes only to the handler added below, never to the parent handlers.
			logger.setUseParentHandlers(false);
			
			// set up the logging destination (handler):-
			try{
				long current_time = System.currentTimeMillis();
				Date date = new Date(current_time);
			  	String header = "CIDER Interpreter Log" + System.getProperty("line.separator") + "(CIDER Version " + Interpreter.VERSION + ")" +
			  		System.getProperty("line.separator") + "Date: " + DateFormat.getDateInstance(DateFormat.LONG).format(date) +
			  		System.getProperty("line.separator") + "Time: " + DateFormat.getTimeInstance(DateFormat.LONG).format(date);
			  	// Each file holds at most 5 * 1024^2 = 5,242,880 bytes, and two files rotate. %g
			  	// is the generation number, giving cider0.log and cider1.log relative to the
			  	// working directory.
			  	Handler fileHandler = new FileHandler("cider%g.log", 5 * (int)Math.pow(1024,2), 2); // 5Mb limit, two files
			  	fileHandler.setFormatter(new CiderFormatter(current_time,header));
			  	fileHandler.setLevel(Level.ALL); // The logger uses the Logger level - this allows it to change after the logger is gotten.
			  	logger.addHandler(fileHandler);
			}
			catch(Exception e){
				// If the handler fails, the logger still exists without a handler, so later calls
				// do not retry and log records go nowhere.
				Error.warn("Logging Handler could not be created: " + e.toString());
			}
		}
		return logger;
	}
}
