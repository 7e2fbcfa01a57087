package IxteNor.com_protocol;

/**
 * Thrown by Server.testConnection after it has closed its sockets; the cause holds the underlying
 * IOException.
 */
public class ServerConnectionException extends Exception
{

    //Parameterless Constructor
    public ServerConnectionException()
    {
    }

    //Constructor that accepts a message
    public ServerConnectionException( String message )
    {
        super( message );
    }

    //preda vyjimky predkovi
    public ServerConnectionException( String message, Throwable cause )
    {
        super( message, cause );
    }

    //preda vyjimky predkovi
    public ServerConnectionException( Throwable cause )
    {
        super( cause );
    }

}
