package Language;

import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;

/* Trida urcena pro nacteni vybraneho jazyka a zaroven pro vraceni nacteneho jazyka
 */
public class LoadFXMLWithResourceBundle
{

    // bundle containing localized resources
    private static ResourceBundle    langResource;
    private static String            baseName = "Language/Language";

    // Metoda slouzici k urceni, jestli pouzit vychozi jazyk nebo zvoleny
    // jazyk.
    public static ResourceBundle resourceBundleExists( Locale actualLocale )
    {
        // Only the language code is used to find the file, so a locale such as en_US looks for
        // Language/Language_en.properties on the classpath.
        if ( LoadFXMLWithResourceBundle.class.getClassLoader().getResource(
                baseName + "_" + actualLocale.getLanguage() + ".properties" ) != null )
        {
            // Does exist the resource bundle for the language
            // This changes the JVM-wide default locale, and loadFXML passes that default back in
            // on every later call, so the chosen language sticks for the whole application.
            Locale.setDefault( actualLocale );
            langResource = ResourceBundle.getBundle( baseName, Locale.getDefault() );
        }
        else
        {
            // Doesn't exist the resource bundle for the language
            langResource = getDefaultResourceBundle();
        }
        return langResource;
    }

    // Metoda nastavuje / resetuje ceskou lokalizaci pro celou aplikaci.
    private static ResourceBundle getDefaultResourceBundle()
    {
        // The fallback also becomes the JVM-wide default, so every later lookup starts from cs.
        Locale.setDefault( new Locale( "cs" ) );
        return ResourceBundle.getBundle( baseName, Locale.getDefault() );
    }

    // Metoda urcena pro nacitani zvoleneho jazyka.
    public static FXMLLoader loadFXML( URL url )
    {
        // slouzi k urceni jestli jazyk existuje.
        langResource = resourceBundleExists( Locale.getDefault() );
        // The bundle is chosen, and the default locale may be changed, before this check, so a
        // null url still has those side effects.
        if ( url == null )
        {
            return null;
        }
        try
        {
            return new FXMLLoader( url, langResource );
        }
        catch ( Exception e )
        {
            // Pouzitim teto moznosti se nastavi cesky jazyk.
            Locale.setDefault( new Locale( "cs" ) );
            return new FXMLLoader( url, langResource );
        }

    }

    // Metoda, kterou se ziskava lokalizace zvoleneho jazyka
    public static ResourceBundle getLangResource()
    {
        return langResource;
    }
}
