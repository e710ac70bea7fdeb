/*
 * Small manual experiments run from main: a slider and a progress bar shown in a
 * SwingToolkit.TestFrame, a clone check on an object holding a list, and a date reformatting loop.
 * Each one prints to standard output or displays a frame, and none checks its own results.
 */
package com.priroto.yeritools;

import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.swing.SwingToolkit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Test {
    public static void main(String[] args) throws ParseException, InterruptedException {
        test04();
    }
    
    
    /**
     * Shows a slider from 0 to 10 that starts at 1, and prints the current value on every change
     * event the slider fires.
     */
    private static void test04(){
        JSlider slider = new JSlider();
        slider.setMinimum(0);
        slider.setMaximum(10);
        slider.setValue(1);
        
        slider.setSnapToTicks(true);
        
        slider.addChangeListener(new ChangeListener(){
            @Override
            public void stateChanged(ChangeEvent e) {
                System.out.println(((JSlider)e.getSource()).getValue());
            }
            
        });
        
        SwingToolkit.TestFrame testFrame = new SwingToolkit.TestFrame(slider);
        testFrame.pack();
        testFrame.showFrame();
    }

    
    /**
     * Shows an indeterminate bar for one second, then steps its value from 0 to 99 at 100 ms
     * intervals, about ten seconds in all. The calling thread sleeps between steps.
     */
    protected static void test03() throws InterruptedException{
        JProgressBar progressBar = new JProgressBar();
        
        
        progressBar.setIndeterminate(true);
        progressBar.setString("Hello");
        progressBar.setMaximum(100);
        
        SwingToolkit.TestFrame testFrame = new SwingToolkit.TestFrame(progressBar);
        testFrame.showFrame();
        
        Thread.sleep(1000);
        
        progressBar.setIndeterminate(false);
        for(int i=0; i<100; i++){
                Thread.sleep(100);
            progressBar.setValue(i);
        }
    }

    /**
     * Object.clone copies fields one by one, so a clone holds the very same list instance as the
     * original.
     */
    private static class A implements Cloneable{
        private List<Integer> list;

        public A() {
            list = new ArrayList<Integer>();
        }

        public List<Integer> getList() {
            return list;
        }

        public void setList(List<Integer> list) {
            this.list = list;
        }
        
        @Override
        public Object clone(){
            Object clone=null;
            try{
                clone = super.clone();
            }catch(CloneNotSupportedException e){
                throw new RuntimeException(e);
            }
            return clone;
        }
    }
    
    public static void test02(){
        A a = new A();
        a.getList().add(1);
        a.getList().add(2);
        a.getList().add(3);
        
        // b shares a's list, so the 4 added through b appears in both printed lists.
        A b = (A)a.clone();
        b.getList().add(4);
        
        System.out.println(CollectionsToolkit.toString(a.getList()));
        System.out.println(CollectionsToolkit.toString(b.getList()));
    }
    
    /**
     * Parses each string with the long pattern (full weekday, month name, 12-hour clock with
     * AM/PM) and prints it in a year-first pattern with a short weekday. A string that does not
     * match throws ParseException. Both formats use the default locale, so the English day and
     * month names parse only where that locale accepts them.
     */
    public static void test01() throws ParseException{
        SimpleDateFormat format = new SimpleDateFormat("EEEEEEEEE, MMM dd, yyyy h:mm:ss a");
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy MM dd, h:mm:ss a, EEE");
        
        String[] dateStrings = new String[]{
            "Thursday, May 01, 2008 9:12:33 PM",
            "Thursday, May 01, 2008 10:53:04 PM",
            "Thursday, May 01, 2008 11:12:52 PM",
            "Friday, May 02, 2008 3:13:20 AM",
            "Tuesday, May 13, 2008 9:35:51 PM",
            "Thursday, May 29, 2008 2:17:30 AM",
            "Saturday, May 10, 2008 1:45:37 AM",
            "Saturday, June 21, 2008 2:32:05 PM",
            "Monday, June 09, 2008 7:37:38 AM",
            "Tuesday, June 10, 2008 12:46:40 PM",
            "Tuesday, June 10, 2008 12:51:34 PM",
            "Friday, June 13, 2008 8:34:44 AM",
            "Friday, June 13, 2008 10:42:04 AM",
            "Wednesday, June 18, 2008 7:29:16 AM",
            "Wednesday, June 18, 2008 7:30:50 AM",
            "Wednesday, June 18, 2008 7:53:27 AM",
        };
        
        for(String dateString : dateStrings){
            Date date = format.parse(dateString);
            System.out.println(newFormat.format(date));
        }
    }
}
