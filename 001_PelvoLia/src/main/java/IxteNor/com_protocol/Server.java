package IxteNor.com_protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * Server which using UDP comunications.
 *
 */
public class Server extends Thread {

  private ServerSocket serverSocket = null;
  private Socket clientSocket = null;
  
  private int port = Const.FIRSTPORT;
  private volatile boolean serverExit = false;

  /*
   * All about connection over UDP
   */
  private DatagramSocket dataSocket;
  private Boolean freePort = false;


  static {
    /* configure logger */
    System.setProperty("log4j.configurationFile",
        "IxteNor/com_protocol/client_configuration.xml");
  }
  
  /**
   * Construct object without parameters. The port dont need to specified, because server will find
   * the free one.
   * 
   */
  public Server() {

    /*
     * Start Server
     */
    start();
  }

  /**
   * Start Server
   */
  @Override
  public void run() {

    // Each Server runs this once. It binds a TCP port, waits for one UDP verification datagram,
    // then accepts a single TCP client.
    try {
      /*
       * Find free port
       */
      findFreePort();
      
      /*
       * Wait for client
       */
      String clientIp = waitForClient();

      // A wrong message or a socket error ends the thread without accepting. clientSocket then
      // stays null, so sendData returns false.
      if (clientIp == null) {
        return;
      } else {
        /*
         * When some client recieve message, server will wait to connection
         */
        clientSocket = serverSocket.accept();
      } 
    } catch (IOException ex) {
      // An IO error from accept ends the whole process, unless exitServer closed the socket.
      if (!serverExit) {
        System.exit(1);
      }
    }

  }

/**
 * Ports are tried in order from FIRSTPORT. If 55555 and 55556 are taken, the server binds 55557.
 * Past MAXPORT the process exits.
 */
private void findFreePort() {
  
  while (!freePort) {
    try {
      serverSocket = new ServerSocket(port);
      freePort = true;
    } catch (IOException e) {
      port++;
      if (port > Const.MAXPORT) {
        System.exit(1);
      }
    }
  }
}

  /**
   * Send data over Socket
   * 
   * @param data in object VitalData which will send
   * 
   * @return true if send whole object
   */
  public Boolean sendData(VitalData data) {
    try {
      if(clientSocket == null) {
        return false;
      }
      // The client reads the DATA command and answers CLIENT_READY before it opens its object
      // stream. A new ObjectOutputStream is created on each call, so a fresh stream header is
      // written before every object.
      new DataOutputStream(clientSocket.getOutputStream()).writeUTF("DATA");
      new DataInputStream(clientSocket.getInputStream()).readUTF();
      ObjectOutputStream outputStream = new ObjectOutputStream(clientSocket.getOutputStream());

      // null is written as well, and the method then reports false. exitServer relies on this to
      // send null before closing.
      outputStream.writeObject(data);
      if (data == null) {
        return false;
      } else {
        return true;
      }
    } catch (IOException ex) {
      return false;
    }
  }

  /**
   * Close all streams of data
   */
  public void exitServer() {
    // A connected client is sent a null object before its socket closes. The datagram socket is
    // null when it could not bind.
    serverExit = true;
    try {
      if (clientSocket == null) {
        serverSocket.close();
        if (dataSocket != null) {
          dataSocket.close();
        }
      } else {
        sendData(null);
        serverSocket.close();
        clientSocket.close();
        if (dataSocket != null) {
          dataSocket.close();
        }
      }
    } catch(IOException ex) {
      ex.printStackTrace();
    }
    
  }
  
  /**
   * Waits for client over UDP protocol
   * 
   * @return IP which was sending message
   */
  private String waitForClient() {

    try {
      dataSocket = new DatagramSocket(port, InetAddress.getByName(Const.IP_TO_LISTEN));
      dataSocket.setBroadcast(true);

      // Create a packet to receive data into the buffer
      byte[] recievedData = new byte[Const.SIZE_OF_BUFFER];

      DatagramPacket receivePacket = new DatagramPacket(recievedData, recievedData.length);

      // Wait to receive a packet
      dataSocket.receive(receivePacket);

      // Convert the contents to a string
      String recieveMessage = new String(receivePacket.getData()).trim();

      // The whole 1024-byte buffer is decoded here. trim removes the trailing zero bytes, because
      // it treats NUL as whitespace, so the comparison sees only the sent text.
      if (!Const.VERIFICATION_STRING.equals(recieveMessage)) {
        return null;
      }

      byte[] sendData = Const.VERIFICATION_STRING.getBytes();
      DatagramPacket sendPacket;

      // The reply echoes the same string back to the sender's address and port.
      sendPacket = new DatagramPacket(sendData, sendData.length, receivePacket.getAddress(),
          receivePacket.getPort());

      dataSocket.send(sendPacket);

      return receivePacket.getAddress().getHostAddress();
    } catch (SocketException ex) {
      return null;
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
  }

}
