/*
 * Holds the upper-case CSV file extension as a shared static string; the private constructor
 * blocks instances.
 */
package RalroTix.vital_parser;

public class Const {

    public static String FILE_EXTENSION = ".CSV";
    
    private Const(){};
}
