/*
 * Stand-in for ConfigFileTool of the maker's remote tools library, which is not
 * available: gives the text of a configuration file, read here from the classpath.
 */
package com.brarotro.tools.remote;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ConfigFileTool {
  /**
   * @return the text of the named configuration file
   * @throws Exception when the file is not on the classpath or can't be read
   */
  public String getConfigFile(String name) throws Exception {
    InputStream in = ConfigFileTool.class.getClassLoader().getResourceAsStream(name);
    if (in == null) {
      throw new FileNotFoundException("Configuration file " + name + " is not on the classpath");
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int n = in.read(buf); n > 0; n = in.read(buf)) {
        out.write(buf, 0, n);
      }
      return out.toString();
    } finally {
      in.close();
    }
  }
}
