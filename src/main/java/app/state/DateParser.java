package app.state;

import androidx.appcompat.app.r;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Date parser and formatter
 */
public class DateParser {
public static final String DEFAULT_FORMAT	 											= Messages.decode("",0,19,69);
public static final String FORMAT_PATTERN_1											= Messages.decode("",19,24,91);
public static final String FORMAT_PATTERN_2											= Messages.decode("",43,26,61);
public static final String FORMAT_PATTERN_3											= Messages.decode("",69,19,117);
public static final String FORMAT_PATTERN_4											= Messages.decode("",88,21,54);
public static final String FORMAT_PATTERN_5	 										= Messages.decode("",109,20,98);

static {
  //Decoded but not used
  Messages.decode("",129,18,65);
  Messages.decode("",147,24,36);
}

public static final String FORMAT_PATTERNS[]											= {
																							FORMAT_PATTERN_1,
																							FORMAT_PATTERN_2,
																							FORMAT_PATTERN_3,
																							FORMAT_PATTERN_4,
																							
																							DEFAULT_FORMAT,
																							Messages.decode("",171,29,53),
																							Messages.decode("",200,29,97),
																							Messages.decode("",229,30,116),
																							Messages.decode("",259,19,3),
																							Messages.decode("",278,16,113),
																							Messages.decode("",294,29,115),
																							Messages.decode("",323,25,59),
																							Messages.decode("",348,13,23),
																							Messages.decode("",361,15,3),
																							Messages.decode("",376,17,63),
																							Messages.decode("",393,15,49),
																							Messages.decode("",408,16,106),
																							Messages.decode("",424,18,52),
																							Messages.decode("",442,18,20),
																							
																							FORMAT_PATTERN_5
																						};
public static Locale locale															= Locale.US;

public Calendar calendar 																= null;

public DateParser(long ms) {
  super();

  //Create Calendar
  this.calendar = Calendar.getInstance();
  
  //Remember the default Timezone
  TimeZone deftz = this.calendar.getTimeZone();
  
  //Set the given Date and time in a fixed Timezone
  this.calendar.setTimeZone(TimeZoneNames.decode(545,3,77) == null ? null : TimeZone.getTimeZone(TimeZoneNames.decode(545,3,77)));
  this.calendar.setTime(new Date(ms));
  
  //Set back the default Timezone
  this.calendar.setTimeZone(deftz);
}

public static Date pickBestDate(Vector formats,Vector dates,String date) {
  if(formats.size() == 0) return null;
  
  //Pick the pattern that best captures the date
  for(int j = formats.size()-1;j >= 0;j--) {
    String pattern = (String)formats.get(j);
    Date best = (Date)dates.get(j);

    if(pattern.endsWith(Messages.decode("",466,3,11))&&date.endsWith("")) {
      //Check if pattern and date have the same length
      String dpart = r.e(3,0,pattern);
      String lpart = r.e(1,0,date);
      if(dpart.length() == lpart.length()) return best;
    }
  }
  return (Date)dates.get(0);
}

@Override
public String toString() {
	String df																			= DEFAULT_FORMAT;
  return DateParser.format2(this.calendar.getTime(),df);
}

public static Date parse(String date,String[] parsepatterns) {
  try {
    //Matching patterns + parsed dates list (needed as some pattern might only match incompletely)
    Vector ipatterns = new Vector();
    Vector dates = new Vector();

    //Loop through all date patterns
    for(int k = 0;k < parsepatterns.length;k++) {
      Date d = null;
      try {
        String pattern = parsepatterns[k];
        SimpleDateFormat sdf = new SimpleDateFormat(pattern,locale);
        
        //Set a fixed TimeZone for some patterns
        if(pattern.endsWith(Messages.decode("",460,3,80))) {
          sdf.setTimeZone(TimeZone.getTimeZone(Messages.decode("",463,3,50)));
        }
        d = sdf.parse(date);
      }
      catch(Exception ex) {}
      
      //Pattern matched to the date: Save it for later evaluation
      if(d != null) {
        ipatterns.add(parsepatterns[k]);
        dates.add(d);
      }
    }
    
    //Try to pick exact matching pattern and return it
    Date matchdate = DateParser.pickBestDate(ipatterns,dates,date);
    if(matchdate != null) return matchdate;
  }
  catch(Exception ex) {}
  
  //Cannot parse date
  throw new AlertException(null,202,Messages.decode("",469,36,87));
}

public static String format2(Date d,String fpattern) {
  try {
    SimpleDateFormat sdf = new SimpleDateFormat(fpattern,locale); 
    return sdf.format(d);
  }
  catch(Exception ex) {
    //Cannot format date
    throw new AlertException(null,202,Messages.decode("",505,40,89));
  }
}

}
