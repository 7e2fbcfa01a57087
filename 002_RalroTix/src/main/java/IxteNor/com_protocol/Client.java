package IxteNor.com_protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Client slouzi ke komunikaci klienta(dotekove obrazovky)
 */
public class Client extends Thread
{

    /* Promenne slouzi ke zjisteni jestli zaznamenal klient ukonceni spojeni bud ze serveru nebo klienta. */
    private volatile boolean serverClosed = false;
    /**
     * Set by closeClient, usually from another thread; run stops searching and waitForData stops
     * waiting once it is true.
     */
    private volatile boolean clientClosed = false;
    private Socket clientSocket;
    /**
     * The starting value is one past the discovery range 55555 to 55559. run resets it to 55555
     * before each search, and getServerIp replaces it with the port the server answered from.
     */
    private int usingPort = 55560; //vychozi port
    /**
     * Written by run after each DATA message and taken and cleared at once by waitForData, so it
     * holds at most one unread snapshot; a newer one replaces an unread older one.
     */
    private final AtomicReference<VitalData> data = new AtomicReference<>(); //data k prijeti ze serveru
    /* Tridy, ktere smi obsahovat objekt VitalData prijaty ze serveru; java.lang.Object pro pole
       Object[], ktere si seznamy pri cteni overuji */
    private static final ObjectInputFilter DATA_FILTER = ObjectInputFilter.Config.createFilter(
            "IxteNor.com_protocol.VitalData;java.lang.String;java.lang.Object;java.util.ArrayList;"
            + "java.util.LinkedList;java.util.Vector;java.util.Arrays$ArrayList;java.util.Collections$*;"
            + "java.util.concurrent.CopyOnWriteArrayList;!*" );

    public Client()
    {
        System.out.println("Client start");
    }

    /**
     * Metoda slouzici k hledani serveru, nasledne navazuje poslouchani na streamu
     */
    @Override
    public void run()
    {
        String serverIp = null;
        try
        {
            // Each round broadcasts to five ports and then waits up to 3 s for a reply; rounds
            // repeat until a server answers or closeClient is called.
            while ( serverIp == null )
            {
                if ( clientClosed )
                {
                    return;
                }
                // Needed because sendSocketToBroadcasts leaves usingPort at 55560 when its loop
                // ends.
                usingPort = 55555;
                /*
                Metoda getServerIp mi zjisti zda je nejaky server dostupny na zadanem portu a ziskam od nej jeho IP adresu.
                DatagramSocket pouziva datagramovy protokol taky pro broadcast
                 */
                serverIp = getServerIp( sendSocketToBroadcasts() );
            }
            serverClosed = false;
            /* Metoda slouzici k navazani spojeni se serverem, pokud se spojeni nepodari navazat, soket clientSocket se zavre
             */
            clientConnection( serverIp );
            /* Nastavime na pocatku prijmu na hodnotu null protoze se do nich bude zapisovat az v prubehu
            provozu aplikace*/

            ObjectInputStream dataInputStream = null;
            DataInputStream inputStream = null;
            DataOutputStream outputStream = null;
            while ( !serverClosed )
            {
                inputStream = null;
                outputStream = null;
                // A new wrapper is made on each pass. DataInputStream keeps no buffer of its own,
                // so no bytes are lost between wrappers.
                inputStream = new DataInputStream( clientSocket.getInputStream() );
                String recieved;
                try
                {
                    recieved = inputStream.readUTF();
                }
                catch ( SocketException ex )
                {
                    // Closing the socket from closeClient ends up here and leaves serverClosed
                    // unchanged; a connection reset by the server counts as closed by it.
                    if ( !clientClosed )
                    {
                        serverClosed = true;
                    }
                    return; //catch kdyz je soket zavren, vice se nepokousi cist data
                }
                catch ( EOFException ex )
                {
                    // End of stream means the server closed its side; serverClosed lets
                    // waitForData return null.
                    serverClosed = true; //kdyz nastane konec spojeni ze strany serveru
                    return;
                }
                // An unknown command is ignored, and the loop reads the next one.
                switch ( recieved )
                {
                    case "SERVER_CLOSE":
                        serverClosed = true;
                        break;
                    // Answers the keep-alive probe that Server.testConnection sends once a second.
                    case "CLIENT_TEST":

                        outputStream = new DataOutputStream( clientSocket.getOutputStream() );
                        outputStream.writeUTF( "CLIENT_OK" );
                        break;
                    case "DATA":

                        System.out.println("Data");
                        outputStream = new DataOutputStream( clientSocket.getOutputStream() );
                        // The object stream is opened after this reply; its constructor blocks
                        // until it reads the serialization header that the server writes right
                        // after DATA.
                        outputStream.writeUTF( "CLIENT_READY" );
                        //pro pripravenost serveru k nasledujicimu poslani objektu ke klientovi
                        dataInputStream = new ObjectInputStream( clientSocket.getInputStream() );
                        // The filter has to be set before readObject. Any class outside the list
                        // is rejected by "!*" with an InvalidClassException, which ends run
                        // through the IOException handler.
                        dataInputStream.setObjectInputFilter( DATA_FILTER );
                        data.set( readData( dataInputStream ) );
                        break;
                }
            }
        }
        catch ( IOException ex )
        {
            // Any IOException, including a read on a socket that clientConnection could not
            // connect, ends the thread; unless closeClient asked for it, it counts as the server's
            // close, so waitForData returns and a new client searches again.
            Logger.getLogger( Client.class.getName() ).log( Level.SEVERE, null, ex );
            if ( !clientClosed )
            {
                serverClosed = true;
            }
        }

    }

    /**
     * Metoda sloužici k přijetí dat z streamu
     */
    public VitalData waitForData()
    {
        VitalData ret = null;
        // Polls every 500 ms. A snapshot that is already present is returned even if a close flag
        // is set, and an interrupt is logged and the wait goes on.
        while ( data.get() == null )
        {
            try
            {
                if ( serverClosed || clientClosed )
                {
                    return null; // return pokud je spojeni uzavreno behem cekani na data
                }
                Thread.sleep( 500 );
            }
            catch ( InterruptedException ex )
            {
                Logger.getLogger( Client.class.getName() ).log( Level.SEVERE, null, ex );
            }
        }
        // The snapshot is taken and cleared in one step, so each one is returned at most once and
        // one stored meanwhile is not lost.
        ret = data.getAndSet( null ); // return v pripade ze se podari do data neco dostat
        System.out.println("Recieved data");
        return ret;
    }

    /**
     * Metoda sloužici k navazani konexe socketu
     * @param address (adresa serveru)
     * @return
     */
    private boolean clientConnection( String address )
    {
        try
        {
            InetSocketAddress adr = new InetSocketAddress( address, usingPort );
            clientSocket = new Socket();
            clientSocket.connect( adr );
            return true;
        }
        catch ( IOException ex )
        {
            // On failure the closed socket stays in clientSocket, and the method returns false.
            if ( clientSocket != null )
            {
                try
                {
                    clientSocket.close();
                }
                catch ( IOException ex1 )
                {
                    ex1.printStackTrace();
                }
            }
            return false;
        }

    }

    /**
     * Metoda pro cteni serializovaneho objektu ze streamu
     * @param dataInput
     * @return
     * @throws SocketException
     * @throws IOException
     */
    private VitalData readData( ObjectInputStream dataInput ) throws SocketException, IOException
    {
        VitalData receivedData = null;

        try
        {
            // A ClassNotFoundException is only printed, and null is returned, so data stays null
            // and waitForData keeps waiting.
            receivedData = (VitalData) dataInput.readObject(); //nacte data ze streamu a prevede je na data
        }
        catch ( ClassNotFoundException ex )
        {
            ex.printStackTrace(); // vypise zdroj erroru
        }

        return receivedData;
    }

    /**
     * Metoda zjistujici IP adresu zdroje(servru) z udp soketu
     * @param socket
     * @return
     */
    private String getServerIp( DatagramSocket socket )
    {
        try
        {
            byte[] buf = new byte[1024];
            DatagramPacket packet = new DatagramPacket( buf, buf.length );
            // A timeout returns null, which makes run start another broadcast round.
            socket.setSoTimeout( 3000 );
            try
            {
                // The content of the reply is not checked; the first datagram that arrives on this
                // socket decides the server.
                socket.receive( packet );
            }
            catch ( SocketTimeoutException e )
            {
                return null;
            }
            // The server answers from its discovery socket, which is bound to the same port as its
            // ServerSocket, so this source port is the TCP port to connect to.
            usingPort = packet.getPort();
            System.out.println( "Client was connected with server: " + packet.getAddress().getHostAddress() );
            System.out.println( "Using port: " + usingPort );
            return packet.getAddress().getHostAddress();
        }
        catch ( java.net.SocketException ex )
        {
            ex.printStackTrace();
            //when socket is closed
        }
        catch ( IOException ex )
        {
            ex.printStackTrace();
        }
        finally
        {
            // Each round makes a new socket, so this one is closed once its reply is read.
            socket.close();
        }
        return null;
    }

    /**
     * Metoda slouzici k hledani dostupnych socketu na lokalni siti a nastavuje port pro komunikaci
     * @return
     */
    private DatagramSocket sendSocketToBroadcasts()
    {
        DatagramSocket broadcastSocket = null;
        try
        {
            // This socket is returned and then used to receive the reply, because the server
            // answers to the source port of the request.
            broadcastSocket = new DatagramSocket();
            // DISCOVERY_ADDRESS, when given, is the only address the verification is sent to.
            String discoveryAddress = System.getenv( "DISCOVERY_ADDRESS" );
            //posilani broadcastu na generalni broadcastIP a zaroven na broadcast adresy rozhrani, pro kazdy port
            while ( usingPort < 55560 ) // 55555 - 55559
            {
                broadcastSocket.setBroadcast( true );

                // This must match the text that Server.waitForClient compares after trim.
                byte[] buf = "CONNECTION_VERIFICATION".getBytes();

                try
                {
                    DatagramPacket packet
                            = new DatagramPacket( buf, buf.length, InetAddress.getByName( discoveryAddress != null ? discoveryAddress : "255.255.255.255" ), usingPort );
                    // Send failures are ignored so that one unreachable address does not stop the
                    // other ports and interfaces.
                    broadcastSocket.send( packet );
                }
                catch ( Exception e )
                {
                }

                Enumeration<NetworkInterface> interfaces
                        = NetworkInterface.getNetworkInterfaces();
                // cyklus pres vsechna dostupna rozhrani
                while ( discoveryAddress == null && interfaces.hasMoreElements() )
                {
                    NetworkInterface networkInterface = interfaces.nextElement();

                    if ( networkInterface.isLoopback() || !networkInterface.isUp() ) //Nebudeme pracovat s loopbackem/localhostem
                    {
                        continue;
                    }

                    // pouzije se broadcast adresa posledni IPv4 adresy rozhrani
                    InetAddress broadcast = null;
                    for ( InterfaceAddress interfaceAddress
                            : networkInterface.getInterfaceAddresses() )
                    {
                        // getBroadcast gives null for an IPv6 address, which is passed over. With
                        // no IPv4 address the send below fails and is skipped.
                        if ( interfaceAddress.getBroadcast() != null )
                        {
                            broadcast = interfaceAddress.getBroadcast();
                        }
                    }

                    // posila broadcast zpravu
                    try
                    {
                        DatagramPacket packet = new DatagramPacket( buf, buf.length, broadcast, usingPort );
                        broadcastSocket.send( packet );
                    }
                    catch ( Exception e )
                    {
                    }
                }
                // After the loop, usingPort is 55560.
                usingPort++;
            }
        }
        catch ( SocketException e )
        {
            e.printStackTrace();
        }
        // This is null if the socket could not be created.
        return broadcastSocket;
    }

    /* Ukonceni vlakna s prislusnou indikaci*/
    public void closeClient()
    {
        // The flag is set before the socket is closed, so the SocketException that unblocks
        // readUTF in run is treated as a requested stop.
        clientClosed = true;
        if ( clientSocket != null )
        {
            try
            {
                clientSocket.close(); //zavre soket
            }
            catch ( IOException ex )
            {
                Logger.getLogger( Client.class.getName() ).log( Level.SEVERE, null, ex );
            }
        }
        System.out.println( "Client exit" );
    }

    public boolean isClientClosed()
    {
        return clientClosed;
    }

    public boolean isServerClosed()
    {
        return serverClosed;
    }

    public void setClientClosed( boolean clientClosed )
    {
        this.clientClosed = clientClosed;
    }

    public Socket getClientSocket()
    {
        return clientSocket;
    }

    public void setClientSocket( Socket clientSocket )
    {
        this.clientSocket = clientSocket;
    }

}
