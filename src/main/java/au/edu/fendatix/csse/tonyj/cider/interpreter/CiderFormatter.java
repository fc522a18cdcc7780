/*
 * Formats logging records as multi-line blocks under a dashed divider, showing each record's time
 * relative to a start time and prefixing the log with a fixed header.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

class CiderFormatter extends Formatter
{
	private long startTime;
	private String newline = System.getProperty("line.separator");
	private String head;

	public CiderFormatter(long startTime, String head)
	{
		this.startTime = startTime;
		this.head = head;
	}

	public String format(LogRecord record)
	{
		String divider = "----------" + newline;
		String s = divider;
		s += "Log entry: " + record.getSequenceNumber() + newline;
		// Elapsed milliseconds since startTime, e.g. startTime 1000 and record millis 1250 print
		// "250ms".
		s += "Time:      " + (record.getMillis() - startTime) + "ms" + newline;
		s += "Level:     " + record.getLevel().getName() + newline;
		s += "Class:     " + record.getSourceClassName() + newline;
		s += "Method:    " + record.getSourceMethodName() + newline;
		// The Throwable line appears only when the record carries one.
		if (record.getThrown() != null)
			s += "Throwable: " + record.getThrown().toString() + newline;
		s += "Message:   " + formatMessage(record) + newline;
		return s;
	}

	public String getHead(Handler h)
	{
		return head + newline;
	}

}
