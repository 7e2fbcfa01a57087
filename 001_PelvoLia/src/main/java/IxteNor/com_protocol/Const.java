package IxteNor.com_protocol;

/**
 * Constants for connection over UDP
 * 
 *
 */
public class Const {
  
  // default port for broadcast
  public static final int FIRSTPORT = 55555;
  // The max port
  public static final int MAXPORT = 55560;
  
  // time to recieve for client
  public static final int TIME_TO_RECIEVE = 3000;
  // the size of recieve buffer
  public static final int SIZE_OF_BUFFER = 1024;
  
  // ip where client send his message
  public static final String DEFAULT_BROADCAST = "255.255.255.255";
  // ip where server listen
  public static final String IP_TO_LISTEN = "0.0.0.0";
  // Message which is send
  public static final String VERIFICATION_STRING = "CONNECTION_VERIFICATION";
  
  /**
   * This class holds only constants, and the private constructor keeps it from being instantiated.
   * The port range FIRSTPORT to MAXPORT inclusive gives six ports.
   */
  private Const() {
  }

}
