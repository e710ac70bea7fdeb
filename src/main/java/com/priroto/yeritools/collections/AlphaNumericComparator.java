package com.priroto.yeritools.collections;

import java.util.Comparator;

 public class AlphaNumericComparator
  implements Comparator<String>
 {
   /**
    * Unparseable input gives null instead of an exception.
    */
   public static Integer parseInt(String s)
   {
     Integer value = null;
     try
     {
       value = Integer.parseInt(s);
     }
     catch (NumberFormatException ex)
     {
      return null;
     }

     return value;
   }

   public static Double parseDouble(String s)
   {
     Double value = null;
     try
     {
       value = Double.parseDouble(s);
     }
     catch (NumberFormatException ex)
     {
       return null;
     }

     return value;
   }

   /**
    * Null sorts first, then numbers by value, then text case-insensitively, e.g. "2", "10",
    * "apple", "Banana".
    */
   @Override
   public int compare(String first, String second)
   {
     if (first == null) return (second == null) ? 0 : -1;
     if (second == null) return 1;

     Double number1 = parseDouble(first);
     Double number2 = parseDouble(second);

     if (number1 != null)
     {
       if (number2 != null)
       {
         double diff = number1.doubleValue() - number2.doubleValue();
         return diff < 0.0D ? -1 : diff == 0.0D ? 0 : 1;
       }

       return -1;
     }

     if (number2 != null) return 1;

     return first.toLowerCase().compareTo(second.toLowerCase());
   }
 }
