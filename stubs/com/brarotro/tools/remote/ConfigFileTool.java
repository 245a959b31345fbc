/*
 * Stand-in for ConfigFileTool of the maker's remote tools library, which is not
 * available: gives the text of a configuration file, read here from the classpath.
 */
package com.brarotro.tools.remote;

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
      return new String(in.readAllBytes());
    } finally {
      in.close();
    }
  }
}
