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
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Server slouzi ke komunikaci na dotekove obrazovce
 *
 */
public class Server
{
    private ServerSocket serverSocket = null;
    private Socket clientSocket = null;
    /**
     * The first port tried. findFreePort moves it past busy ports and keeps the new value across
     * calls, and the discovery datagram socket binds to the same number.
     */
    private int port = 55555;
    private boolean connectionOpen = false;
    private boolean closedServer = false;
    private DatagramSocket dataSocket = null;

    /**
     * metoda slouzici k navazani spojeni s klientem
     */
    public void connectToClient()
    {
        // The loop body runs once: it breaks on an ignored datagram or after accept, and any
        // IOException exits the JVM. An ignored datagram frees both ports again, so the next call
        // binds the same port.
        while ( true )
        {
            try
            {
                // This is true only from the start of discovery until a client's verification
                // datagram has been answered.
                connectionOpen = true;
                findFreePort();
                // null means a wrong datagram or a socket error; the method then returns with
                // clientSocket unchanged.
                if ( null == waitForClient() )
                {
                    this.serverSocket.close();
                    if ( this.dataSocket != null )
                    {
                        this.dataSocket.close();
                    }
                    break;
                }
                connectionOpen = false;
                // Blocks until the discovered client opens its TCP connection.
                clientSocket = this.serverSocket.accept();
                break;
            }
            catch ( IOException e )
            {
                System.exit( 1 );
            }
        }
    }

    /**
     * metoda slouzici k testovani spojeni, dokud se stav spojeni nezmeni nebo neni server uzavren
     * @param wasConnected
     * @return
     * @throws ServerConnectionException
     */
    public boolean testConnection( boolean wasConnected ) throws ServerConnectionException
    {
        // Probes until the state differs from wasConnected or the server is closed, then returns
        // the new state. With wasConnected true and steady CLIENT_OK replies, this only ends by
        // close or exception.
        boolean connection = wasConnected;
        while ( wasConnected == connection && !closedServer )
        {
            try
            {
                // pauza mezi testy spojeni
                Thread.sleep( 1000 );
                DataInputStream inputStream = null;
                DataOutputStream outputStream = null;
                if ( null != this.clientSocket )
                {
                    outputStream = new DataOutputStream( this.clientSocket.getOutputStream() );
                    outputStream.writeUTF( "CLIENT_TEST" );
                    inputStream = new DataInputStream( this.clientSocket.getInputStream() );
                    // Blocks until the client replies; any reply other than CLIENT_OK leaves
                    // connection unchanged.
                    String recived = inputStream.readUTF();
                    if ( recived.equals( "CLIENT_OK" ) )
                    {
                        connection = true;
                    }
                }
                else
                {
                    // No client socket counts as disconnected.
                    connection = false;
                }
            }
            catch ( java.net.SocketException e )
            {
                // The listener, the datagram socket and the lost client's socket are closed and
                // serverSocket is set to null so that a later connectToClient binds again; the
                // error is then rethrown wrapped.
                if ( this.serverSocket != null )
                {
                    try
                    {
                        this.serverSocket.close();
                        this.dataSocket.close();
                        this.clientSocket.close();
                        this.serverSocket = null;
                    }
                    catch ( IOException ex )
                    {
                        Logger.getLogger( Server.class.getName() ).log( Level.SEVERE, null, ex );
                    }
                }
                throw new ServerConnectionException( e );
            }
            catch ( IOException e )
            {
                if ( this.serverSocket != null )
                {
                    try
                    {
                        this.serverSocket.close();
                        this.dataSocket.close();
                        this.clientSocket.close();
                        this.serverSocket = null;
                    }
                    catch ( IOException ex )
                    {
                        Logger.getLogger( Server.class.getName() ).log( Level.SEVERE, null, ex );
                    }
                }
                throw new ServerConnectionException( e );
            }
            catch ( InterruptedException ex )
            {
                // An interrupt only skips the pause; probing continues.
                Logger.getLogger( Server.class.getName() ).log( Level.SEVERE, null, ex );
            }
        }
        return connection;
    }

    /**
     * Metoda slouzici k hledani volného portu pro komunikaci se serverem
     */
    private void findFreePort()
    {
        boolean connected = false;
        while ( !connected )
        {
            try
            {
                // Tries ports 55555 to 55560 in turn.
                serverSocket = new ServerSocket( port );
                connected = true;
            }
            catch ( IOException e )
            {
                port++;
                // If all six ports are busy, the process ends.
                if ( port > 55560 )
                {
                    System.exit( 1 );
                }
            }
        }
    }

    /* sloužici k odesilani objektu klientovi
       Parametrem pro danou metodu je objekt VitalData, ktery obsahuje sjednocene vitaly
     */
    public void sendData( VitalData message )
    {
        DataInputStream inputStream = null;
        ObjectOutputStream objectOutputStream = null;
        DataOutputStream outputStream = null;
        try
        {
            outputStream = new DataOutputStream( clientSocket.getOutputStream() );
            // The object follows at once. A new ObjectOutputStream writes its own header on each
            // call, which matches the client opening a new ObjectInputStream for each DATA.
            outputStream.writeUTF( "DATA" );
            inputStream = new DataInputStream( this.clientSocket.getInputStream() );
            objectOutputStream = new ObjectOutputStream( this.clientSocket.getOutputStream() );
            objectOutputStream.writeObject( message );

        }
        catch ( IOException ex )
        {
            // Failures are only logged, and the caller is not told.
            Logger.getLogger( Server.class.getName() ).log( Level.SEVERE, null, ex );
        }

    }

    /**
     * metoda slouzici k bezpecnemu ukonceni spojeni
     */
    public void exitServer()
    {
        try
        {
            // Only a connected client can be told; while discovery runs there is none.
            if ( this.clientSocket != null )
            {
                DataOutputStream outputStream = new DataOutputStream( this.clientSocket.getOutputStream() );
                outputStream.writeUTF( "SERVER_CLOSE" );
                // Closing the socket's output stream also closes the socket.
                outputStream.close();
                connectionOpen = false;
                closedServer = true;
            }
        }
        catch ( IOException ex )
        {
            Logger.getLogger( Server.class.getName() ).log( Level.SEVERE, null, ex );
        }
    }

    /**
     * Metoda cekajici na prihlaseni klienta
     * @return
     */
    private String waitForClient()
    {

        try
        {
            //datagramovy protokol - bez naroku na spolehlivost a spoje
            this.dataSocket = new DatagramSocket( this.port, InetAddress.getByName( "0.0.0.0" ) ); //0.0.0.0 pro komunikaci se vsemi dostupnymi IP adresami
            this.dataSocket.setBroadcast( true ); //povoleni broadcastu

            byte[] buffered = new byte[1024];
            DatagramPacket packet = new DatagramPacket( buffered, buffered.length );

            //blokuje do prijeti paketu
            this.dataSocket.receive( packet );
            // The whole 1024-byte buffer is decoded. trim drops the trailing zero bytes, for
            // example the 1001 left after the 23-byte verification text.
            String recieved = new String( packet.getData() ).trim();

            //overeni zpravy od klienta
            if ( !"CONNECTION_VERIFICATION".equals( recieved ) )
            {
                return null;
            }

            buffered = "CONNECTION_VERIFICATION".getBytes();
            DatagramPacket sendPacket
                    = new DatagramPacket(
                            buffered,
                            buffered.length,
                            packet.getAddress(), packet.getPort() );
            // Replies to the sender's own address and port, which is the socket the client listens
            // on.
            this.dataSocket.send( sendPacket );

            // connectToClient uses this only as a null check.
            return packet.getAddress().getHostAddress();
        }
        catch ( SocketException ex )
        {
        }
        catch ( IOException ex )
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * metoda slouzici k ukonceni spojeni a uvolneni vsech spojenych portu
     */
    public void closeServer()
    {

        if ( this.dataSocket != null )
        {
            this.dataSocket.close();
        }
        if ( this.serverSocket != null )
        {
            try
            {
                this.serverSocket.close();
            }
            catch ( IOException ex )
            {
                Logger.getLogger( Server.class.getName() ).log( Level.SEVERE, null, ex );
            }
        }
        if ( this.clientSocket != null )
        {
            try
            {
                this.clientSocket.close();
            }
            catch ( IOException ex )
            {
                Logger.getLogger( Server.class.getName() ).log( Level.SEVERE, null, ex );
            }
        }
        // Ends the probing loop in testConnection.
        this.closedServer = true;
    }

    public boolean isConnectionOpen()
    {
        return connectionOpen;
    }

    public boolean isClosedServer()
    {
        return closedServer;
    }

    public void setClosedServer( boolean closedServer )
    {
        this.closedServer = closedServer;
    }
}
