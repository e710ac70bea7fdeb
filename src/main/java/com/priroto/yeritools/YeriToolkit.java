/*
 * Gathers static helpers: a letter-led identifier pattern, small naming interfaces, exact-class
 * checks, boolean parsing against a word list, a lazily created shared elapsed-time stamper,
 * stack-trace frame selection, and country-code lookups. The lookups read UTF-8 text files under
 * data/ relative to the working directory, line by line. convertToCountryCodeString calls
 * getCountryCode once per name, and test01 builds on getVisitedCoutriesCode. The only shared state
 * is the single TimeStamper held in a static field.
 */
package com.priroto.yeritools;

import com.priroto.yeritools.debug.YeriDebug;
import com.priroto.yeritools.text.StringToolkit;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class YeriToolkit 
{
	/**
	 * Matches a letter followed by any mix of letters, digits and underscores, so with matches()
	 * "a_1" passes while "_a" and "1a" do not.
	 */
	public static Pattern alnumUnderscorePattern = Pattern.compile("\\p{Alpha}[\\p{Alnum}_]*");
	
	public interface Nameable
	{
		public String getName();
	}
	
	public interface Descriptable
	{
		public String getDescription();
	}
	
	public interface NameAndDescriptable extends Nameable, Descriptable
	{
	}
	
	public static class ClassChecker<E>
	{
		private final Class<E> clazz;
		public ClassChecker(Class<E> clazz)
		{
			this.clazz = clazz;
		}
		
		public static <T> ClassChecker<T> create(Class<T> clazz)
		{
			return new ClassChecker<T>(clazz);
		}
		
		/**
		 * Compares classes with !=, so only an object whose runtime class is exactly clazz passes;
		 * null and subclass instances give false.
		 */
		public boolean sameClassAs(Object o)
		{
			if((o == null) || (o.getClass() != clazz)) return false;
			return true;
		}
	}
	
	/**
	 * Both checks dereference e, so setE must be called before either is used.
	 */
	public static class ClassChecker2<E>
	{
		private E e;
		public void setE(E e)
		{
			this.e = e;
		}
		
		public boolean sameClassAs(Object o)
		{
			return o.getClass().equals(e.getClass());
		}
		
		/**
		 * Unlike sameClassAs, this also accepts instances of subclasses of e's class and returns
		 * false for null.
		 */
		public boolean sameClassAs2(Object o)
		{
			return e.getClass().isInstance(o);
		}
	}
	
	/**
	 * Delegates to ClassChecker.sameClassAs, so only an exact class match returns true and a
	 * subclass instance returns false.
	 */
	public static <E> boolean isInstanceOf(Object o, Class<E> clazz)
	{
		ClassChecker<E> test = ClassChecker.create(clazz);
		return test.sameClassAs(o);
	}
	
	public static interface Modifier<T>
	{
		public void modify(T value);
	}
	
	private static String[] DEFAULT_TRUE_STRING_ARRAY = {"yes", "true"};
	public static boolean parseBoolean(String s)
	{
		return parseBoolean(s, DEFAULT_TRUE_STRING_ARRAY);
	}
	
	public static boolean parseBoolean(String s, String[] trueStringArray)
	{
		// Trims the input and then matches case-insensitively, so " YES " yields true and any
		// other word yields false.
		String target = s.trim();
		for(String trueString : trueStringArray)
		{
			if(target.equalsIgnoreCase(trueString)) return true;
		}
		return false;
	}
	
	public static String getClassName(Object object)
	{
		if(object == null) return "[NULL]";
		
		return object.getClass().getName();
	}
	
    private static TimeStamper timeStamper = null;
    /**
     * The stamper is created on the first request and then shared by every caller, so calling init
     * on it resets the clock for all of them.
     */
    public static TimeStamper getTimeStamper()
    {
    	if(null == timeStamper)
    	{
        	timeStamper = new TimeStamper();
    	}
    	return timeStamper;
    }
    public static void createTimeStamper()
    {
    	getTimeStamper();
    }
	
	public static class TimeStamper
	{
		private long startTime;
		
		public TimeStamper()
		{
			init();
		}
		
		public void init()
		{
			startTime = System.currentTimeMillis();
		}
		
		public long getTimePast()
		{
			long currentTime = System.currentTimeMillis();
			return currentTime - startTime;
		}
		
	}

	public static CharSequence getFirstIndexedTrace(Exception ex)
	{
		StackTraceElement[] stackTraceElementArray = ex.getStackTrace();
		// StackTraceElement reports a negative line number when the line is unknown or the method
		// is native, so this picks the first frame with a real line.
		int index = getFirstIndexedTraceIndex(stackTraceElementArray);
		// When no frame has a line number, the top frame is returned without the index prefix; an
		// empty trace makes this access throw.
		if(index < 0)
		{
			return stackTraceElementArray[0].toString();
		}
		else
		{
			StackTraceElement stackTraceElement = stackTraceElementArray[index];
			StringBuilder builder = new StringBuilder();
			builder.append("Trace index[").append(index).append("]: ").append(stackTraceElement.toString());
			return builder;
		}
		
		
	}
	
	public static int getFirstIndexedTraceIndex(StackTraceElement[] stackTraceElementArray)
	{
		for(int i=0; i<stackTraceElementArray.length; i++)
		{
			StackTraceElement stackTraceElement = stackTraceElementArray[i];
			int lineNumber = stackTraceElement.getLineNumber();
			if(lineNumber >=0)
			{
				return i;
			}
		}
		
		return -1;
	}
	

	/**
	 * The file is read again on every call. Each line is a name followed by a two-character code,
	 * so "Japan JP" gives "Japan" and "JP". The name match is trimmed and case-insensitive, and
	 * null means no line matched.
	 */
	public static String getCountryCode(String countryName) throws IOException
	{
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("data/CountryCode.txt"),"UTF-8")))
		{
			String oneline = null;
			while((oneline = reader.readLine()) != null)
			{
				int onelineLength = oneline.length();
				String currentCountryName = oneline.substring(0,onelineLength-2).trim();
				String code = oneline.substring(onelineLength-2);
				
				if(countryName.trim().equalsIgnoreCase(currentCountryName))
				{
					return code;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * The found codes are joined without separators, followed by a newline and then one "doesn't
	 * exist!" line per unknown name. For example, {"Japan","Atlantis"} gives "JP", a newline and
	 * the Atlantis line.
	 */
	protected static String convertToCountryCodeString(String[] countryNameArray) throws IOException
	{
		StringBuilder codeString = new StringBuilder();
		StringBuilder errorMessage = new StringBuilder();
		
		for(String countryName : countryNameArray)
		{
			String code = getCountryCode(countryName);
			if(code != null)
			{
				codeString.append(code);
			}
			else
			{
				errorMessage.append(countryName).append(" doesn't exist!").append(StringToolkit.newLine());
			}
		}
		
		return codeString.append(StringToolkit.newLine()).append(errorMessage).toString();
	}
	

	  

	
	public static void main(String[] args)
	{
		try
		{
			test01();
		} catch (IOException e)
		{
			YeriDebug.die(e);
		}
	}
	
	
	public static void test01() throws IOException
	{
		CharSequence countriesCode = getVisitedCoutriesCode();
		System.out.println(countriesCode);
		
		int colorInt = 100;
		StringBuilder colorCode = new StringBuilder();
		// Writes one value of 100 per two-character code, comma-separated, so "JPKR" gives
		// "100,100".
		for(int i=0; i<countriesCode.length()/2; i++)
		{
			if(i!=0)
			{
				colorCode.append(",");
			}
			colorCode.append(colorInt);
		}
		System.out.println(colorCode);
		
	}
	
	public static CharSequence getVisitedCoutriesCode() throws IOException
	{
		StringBuilder code = new StringBuilder();
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("data/TraveledCountries.txt"),"UTF-8")))
		{
			String oneline=null;
			while((oneline = reader.readLine()) != null)
			{
				// The last two characters of each line are appended with no separator, so the
				// result is twice as long as the file has lines.
				code.append(oneline.substring(oneline.length()-2));
			}
		}
		
		return code;
	}
	
	public static void showUnsupportedMethodPane(Component parentComponent)
	{
		JOptionPane.showMessageDialog(parentComponent, "This function is not implemented yet!", "Error", JOptionPane.ERROR_MESSAGE);
	}
}
