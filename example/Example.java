import java.io.File;
import java.util.Locale;

import org.apache.log4j.BasicConfigurator;

import com.obmerix.UFile;
import com.obmerix.html.UHTML;
import com.obmerix.resources.AbstractResBundleStore;
import com.obmerix.resources.DefaultResourceBundleStoreFinder;
import com.obmerix.resources.ResourceBundleStoreIF;
import com.obmerix.sql.USQL_Utils;

/**
 * Reads the text file named on the command line and prints it as HTML, in a text input tag and
 * quoted for SQL, then prints a greeting from the default store in two locales.
 */
public class Example
{
	/** The example's own store, over Greetings.properties and Greetings_fr.properties. */
	public static class GreetingStore extends AbstractResBundleStore
	{
		public GreetingStore()
		{
			super("Greetings");
		}
	}

	public static void main(String[] inArgs)
	{
		// Gives log4j a console appender, so messages logged by the utilities are printed instead
		// of being dropped with a warning.
		BasicConfigurator.configure();

		// One argument is required. A missing file gives an empty buffer, not an exception.
		StringBuffer theText = UFile.SpoolOutFile(new File(inArgs[0]));
		System.out.println("HTML:     " + UHTML.StringToHtml(theText));
		System.out.println("Text tag: " + UHTML.createTextTag("text", theText.toString(), 40));
		System.out.println("SQL:      " + USQL_Utils.getQuoted(theText.toString()));

		// Set the type before calling find(). Every finder then hands back the same single store
		// of that type.
		DefaultResourceBundleStoreFinder.setStoreType(GreetingStore.class);
		ResourceBundleStoreIF theStore = new DefaultResourceBundleStoreFinder().find();
		System.out.println("Default:  " + theStore.getString("greeting", Locale.getDefault()));
		System.out.println("French:   " + theStore.getString("greeting", Locale.FRENCH));
	}
}
