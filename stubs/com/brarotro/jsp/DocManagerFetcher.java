/*
 * Stand-in for DocManagerFetcher of the maker's document manager, which is not
 * available. Its document manager is the folder named by the system property
 * "docmanager.dir": a template is copied from there over its local path.
 */
package com.brarotro.jsp;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DocManagerFetcher {
  /**
   * Brings the template from the document manager to its local path, keeping
   * the document's modification time.
   * @param templatePath the local path of the template
   * @param webBasePath the local folder that the document manager mirrors
   * @throws Exception when no document manager is set or the document is not there
   */
  public static void getJspFromDocManager(String templatePath, String webBasePath) throws Exception {
    String dir = System.getProperty("docmanager.dir");
    if (dir == null) {
      throw new Exception("No document manager: the property docmanager.dir is not set");
    }
    String relative = templatePath;
    if (webBasePath != null && webBasePath.length() > 0 && relative.startsWith(webBasePath)) {
      relative = relative.substring(webBasePath.length());
    }
    File document = new File(dir, relative);
    if (!document.isFile()) {
      throw new FileNotFoundException("Not in the document manager: " + document);
    }
    File local = new File(templatePath);
    local.getAbsoluteFile().getParentFile().mkdirs();
    Files.copy(document.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING,
        StandardCopyOption.COPY_ATTRIBUTES);
  }
}
