import com.brarotro.logic.adg.ErrorReport;
import com.brarotro.logic.adg.TemplateManager;
import com.brarotro.logic.file.fileIO;

import java.util.Hashtable;

/**
 * Renders a template file with the data of a tag file, then prints the report.
 * Usage: java -cp "target/logic-1.0.jar:target/lib/*" example/RenderTemplate.java TEMPLATE TAGFILE
 */
public class RenderTemplate {
  public static void main(String[] args) {
    Hashtable data = new Hashtable();
    new fileIO().loadTagDataFromFile(data, args[1]);
    ErrorReport report = new ErrorReport(false);
    System.out.println(new TemplateManager().execute(args[0], data, report));
    System.out.print(report.toString());
  }
}
