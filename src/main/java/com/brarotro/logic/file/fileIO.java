package com.brarotro.logic.file;

import com.brarotro.logic.util.URLutils;
import com.brarotro.logic.util.convertFormats;
import com.brarotro.tools.remote.OutputLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * fileIO
 * <p>Misc file I/O handling</p>
 */
public class fileIO {
  private static final String GROUPSTARTCHAR = "[";
  private static final String GROUPENDCHAR = "]";
  private static final String VALUESSTARTCHAR = "{";
  private static final String VALUESENDCHAR = "}";
  private static final String VALUESVAR = "=";
  /**
   * Per-instance table of file names mapped to open input streams. readFile refuses a listed name,
   * and the write methods close and remove its entry.
   */
  private Hashtable m_hFileLocks;
  /**
   * The file seized by readFile with bKeepSeized, held together with its open stream until
   * close().
   */
  private File m_fCurrentFileSpec = null;
  private FileInputStream m_fCurrentFileHandle = null;
  private static Category log = Category.getInstance(fileIO.class);
      
  public fileIO() {
    if(null == m_hFileLocks)
      m_hFileLocks = new Hashtable();
  }
  
  
  /**
   * baseName
   * <p>Returns a 2-valued string array [0] is the file path, [1] is the file name.
   * <br>If the passed file name does not have a file path, [0] will be set to
   * empty string "". If file has no name (e.g. just path passed in) file name will also be empty.</p>
   * @param f String - full file name (file name with path)
   * @return String[] - [0] is the file path, [1] is the file name. 
   */
  public synchronized static String[] baseName(String f) {
      String path = "";
      String file = f;
      String tmp = new String();
      convertFormats t = new convertFormats();
      
      tmp = t.stringReplace(f,"\\","/");
      // The separator is searched in a copy with "\" turned into "/", so both styles split.
      // Example: "C:\logs\app.log" gives {"C:\logs", "app.log"}, "app.log" gives {"", "app.log"},
      // and "dir/" gives {"dir", ""}.
      int i = tmp.lastIndexOf('/');
      if(i > -1) {
        path = f.substring(0,i);
        file = f.substring(i + 1);
      }
      String[] b = {path,file};
      return b;
  }

  
  /**
   * Close current input file on handle if open.
   * @throws Exception
   */
  public void close() throws Exception {
    if(null != m_fCurrentFileHandle) {
        m_fCurrentFileHandle.close();
        // Undoes the read-only mark set by a seizing readFile.
        if(null != m_fCurrentFileSpec) m_fCurrentFileSpec.setWritable(true);
        m_fCurrentFileSpec = null;
    }
  }
  
  
  /**
   * Attempt to create a FileWriter object, retrying on failure.
   * @param fname the file to write
   * @param append whether to append to an existing file
   * @param cnt the number of the current retry
   * @return FileWriter the FileWriter object, or null if all retries failed
   */
  FileWriter createFileWriter(String fname, boolean append, int cnt) {
        FileWriter fw = null;
      	try {
			fw = new FileWriter(fname, append);
			if (cnt > 0) {
			    System.err.println("com.brarotro.file.fileIO.createFileWriter(..):  Retry # " + cnt + " to create a FileWriter was a success");
			}
		}
		catch(Exception e) {
			// cnt counts from 0 and a retry follows while cnt <= 5, so there are at most 7
			// attempts, with no delay between them, before null is returned.
			if (cnt <= 5) {
			    cnt++;
			    fw = createFileWriter(fname, append, cnt);
			}
		}
      	return fw;
  }
  
  /**
   * Load the sections of a configuration file into a Hashtable of Hashtables.
   * @param hashtable
   * @param fileName filename with the configuration 
   * @return number of new entries made in the Hashtable 
   */
  public int initHash(Hashtable hashtable, String fileName) {
    int iCounter = 0;
    convertFormats t = new convertFormats();
    StringBuffer sb = new StringBuffer();
    Hashtable hTemp = null;
    String sSection = null;

    try {
      sb = readFile(fileName);
    }
    catch(Exception e) {
        OutputLogger.println(e.toString());
        // An unreadable file adds nothing and returns 0.
        return iCounter;
    }

    Vector vBuffer = convertFormats.StringToVector(new String(sb), "\n");
    for(int iCounter1 = 0; iCounter1 < vBuffer.size(); iCounter1++) {
      String sLine = ((String)vBuffer.elementAt(iCounter1)).trim();
      
      // A line starting with "[" opens a new section. The section before it is stored only now,
      // and the last one after the loop. A repeated section name replaces the earlier table but is
      // still counted.
      if(sLine.indexOf(GROUPSTARTCHAR) == 0) {
        if(sSection != null) {
          iCounter++;
          hashtable.put(sSection, hTemp);
        }
        sSection = new String(sLine.substring(sLine.indexOf(GROUPSTARTCHAR) + 1, sLine.indexOf(GROUPENDCHAR)));
        hTemp = new Hashtable();
      }
      
      // Value lines must start with "{". Lines that parseKeyValue rejects (null) are skipped, and
      // other lines are ignored.
      if(sLine.indexOf(VALUESSTARTCHAR) == 0) {
        String sValues[] = convertFormats.parseKeyValue(sLine);
        if(sValues != null) hTemp.put(sValues[0], sValues[1]);
      }
    }

    if(sSection != null) {
      iCounter++;
      hashtable.put(sSection, hTemp);
    }

    return iCounter;
  }
  
  /**
   * Load tag info from an ASCII file into a Hastable
   * @param hashtable  the Hashtable to populate
   * @return number of new entries made in the Hashtable 
   * @see #readFile(String, boolean)
   */
  public synchronized int loadTagDataFromFile(Hashtable hashtable) {
    // The attachment path comes from the passed table itself. An empty table gives -2, a locked
    // file gives -2, and a read error gives -1.
    if(hashtable.isEmpty()){
      System.err.println("The location of the Tag file is unknown :check the Database "+
         		"to make sure the location of the tag file is given ");
      return -2;
    }
    String sTagFile = (String)hashtable.get("ADG_TAG_ATTACHMENT");
    convertFormats t = new convertFormats();
    StringBuffer sb = null;
    int iNumRecs = -1;

    try {
      // Always read exclusively.
      sb = readFile(sTagFile, true);
      if (null == sb) {
          return -2;
      }
      iNumRecs = convertFormats.DataToHash(sb.toString(), hashtable);
    }
    catch(Exception e) {
        System.err.println("Cannot read tag file: " + sTagFile);
    }
    return iNumRecs;
  }
  
  
  public synchronized int loadTagDataFromFile(
                          Hashtable hashtable, 
                          String sMessageFile) {

    return loadTagDataFromFile(hashtable, sMessageFile, false, false);
  }
  
  
  /**
   * Load tag info from an ASCII file into a Hastable
   * @param hashtable  the Hashtable to populate 
   * @param sMessageFile the filename with the key value pairs
   * @param bExclusive true if to seize the file exclusively
   * @return  number of new entries made in the Hashtable
   * @see #readFile(String, boolean)
   */
  public synchronized int loadTagDataFromFile(
                          Hashtable hashtable, 
                          String sMessageFile, 
                          boolean bExclusive) {

      return loadTagDataFromFile(hashtable, sMessageFile, bExclusive, false);
  }

  
  /**
   * Load tag info from an ASCII file into a Hastable
   * @param hashtable  the Hashtable to populate 
   * @param sMessageFile the filename with the key value pairs
   * @param bExclusive true if to seize the file exclusively
   * @param bNoAttachment true to skip reading the attached data file
   * @return  number of new entries made in the Hashtable
   * @see #readFile(String, boolean)
   */
  public synchronized int loadTagDataFromFile(
                           Hashtable hashtable, 
                           String sMessageFile, 
                           boolean bExclusive,
                           boolean bNoAttachment) { 

    String sTagFile = sMessageFile;
    boolean tagDataDetected = false;
    convertFormats t = new convertFormats();
    StringBuffer sb = null;
    int iNumRecs = -1;
    
    try {
      sb = readFile(sTagFile, bExclusive);
      if (null == sb) {
          return -2;
      }
      iNumRecs = convertFormats.DataToHash(sb.toString(), hashtable);
      if(bNoAttachment) { return iNumRecs; }
      if(hashtable.containsKey("ADG_TAG_ATTACHMENT"))  {
        String attLocation = ((String)hashtable.get("ADG_TAG_ATTACHMENT")).trim();
        if(attLocation.length() > 0)   {
          tagDataDetected = true;
          sb = readFile(attLocation, bExclusive);
          if(null == sb ) {
              log.error("loadTagDataFromFile returned null");
              return -2;
          }
          // Values from the envelope file take precedence over the attached data file
          Hashtable bckup = new Hashtable(hashtable.size());
          Enumeration enumeration = hashtable.keys();
          while (enumeration.hasMoreElements()) {
              String key = (String) enumeration.nextElement();
              bckup.put(key, (String) hashtable.get(key));
          }/*End while(enumeration.hasMoreElements())*/
          iNumRecs = convertFormats.DataToHash(sb.toString(), hashtable);          
          String key;
          enumeration = bckup.keys();
          while (enumeration.hasMoreElements()) {
              key = (String) enumeration.nextElement();
              hashtable.put(key, (String) bckup.get(key));
          }/*End while(enumeration.hasMoreElements())*/
        }/*End if(attLocation.length() > 0) */
      }/*End if(hashtable.containsKey("ADG_TAG_ATTACHMENT"))  */
    }/*End try*/
    catch(Exception e) {
        String s = "Cannot read ";
        if (tagDataDetected) {
            s += "data file associated with envelope file ";
        }
        s += sMessageFile;
        log.error(s, e);
        iNumRecs = -1;
    }
    return iNumRecs; 
  }
  
  
  /**
   * makeFileName
   * <p>Takes array of string objects and concatenates them into a platform
   * friendly path location, adding a file separator where appropriate.</p>
   * @param s - String array of path "pieces".
   * @return String - the path.
   */
  public synchronized static String makeFileName(String[] s) {
      if(s==null)
          return "";
      String sTmp = "";
      String sTmp2;
      for(int i=0;i<s.length;i++) {
          if(s[i]!=null)
          {
              sTmp2 = s[i].trim();
              // A "/" is added only when neither side already has one. Null pieces are skipped.
              // Example: {"a", "b/", " c "} gives "a/b/c".
              if(i>0 && !sTmp.endsWith("/") && !sTmp2.startsWith("/")) 
                  sTmp += "/";
              sTmp += sTmp2;
          }
      }
      return sTmp;
  }
  
  
  /**
   * makePath
   * <p>Take the string and make all the directories in it.</p>
   * @param path - String
   * @return boolean true if the path exists or was successfully created.
   */
  public synchronized boolean makePath(String path) {
      String[] values = null;
      boolean ok = false;
      // An existing directory counts as success without creating anything. mkdirs gives false if
      // any part can't be made, including when the path exists as a file.
      if(new File(path).isDirectory())
          ok = true;
      else {
          ok = new File(setFileSeparators(path)).mkdirs();
          if(ok)
              System.err.println("Warning: creating path '" + path + "'");
          else
              System.err.println("Error creating path '" + path + "'");
      }
      values = null;
      return ok;
  }
  
  /**
   * unique name builder
   * @param szFileName - Filename
   * @param szExtension - Extension
   * @return      - Built unique filename with milliseconds
   */
  public synchronized static String makeUniqueFileName(String szFileName, String szExtension) {
    
    if(!szExtension.startsWith("."))
	    szExtension = "." + szExtension ;
    
    // The millisecond prefix only differs between calls in different milliseconds. Example:
    // "report", "txt" gives "<millis>report.txt".
    return(String.valueOf(System.currentTimeMillis()) + szFileName + szExtension) ;
    
  }
  
  
  /**
   * Read a text or binary file
   * @param sFileName  the file path
   * @return   the file contents in a StringBuffer
   * @throws Exception
   * @see #readFile(String, boolean, boolean)
   */
  public StringBuffer readFile(String sFileName) throws Exception {

     return readFile(sFileName, false, false);
  }
  
  /**
   * Read a text or binary file
   * @param sFileName  the file path
   * @param bExclusive true if to seize the file exclusively
   * @return   the file contents in a StringBuffer
   * @throws Exception
   * @see #readFile(String, boolean, boolean)
   */
  public synchronized StringBuffer readFile(
                          String sFileName, 
                          boolean bExclusive) 
                          throws Exception {

    return readFile(sFileName, bExclusive, false);
  }
  
  
  /**
   * Read a text or binary file
   * @param sFileName  the file path
   * @param bExclusive true if to seize the file exclusively
   * @param bKeepSeized don't release exclusivity 
   * @return   the file contents in a StringBuffer
   * @throws Exception
   * @see #readInputStream(InputStream, boolean)
   * @see #readURL(String)
   */
  public synchronized StringBuffer readFile(
                          String sFileName, 
                          boolean bExclusive, 
                          boolean bKeepSeized) 
                          throws Exception {
    
    // If this arg is a URL, read via HTTP
    if(sFileName.toLowerCase().indexOf("http://") > -1) {
        return readURL(sFileName);
    }
    else {// Continue reading from disk      
        
        sFileName = setFileSeparators(sFileName);
        sFileName = sFileName.trim();
        // A name in the lock table returns null rather than throwing, and the loaders turn that
        // null into -2. The key is the trimmed name after separator conversion.
        if (m_hFileLocks.containsKey(sFileName)) {
            System.err.println("Filelock on " + sFileName);
            return null;
        }
        FileInputStream iStream = null;
        int j = 0;
        int iMaxRetries = 5;
        int iSleepTime = 3000;
        
        File fSpec = null;// File specification
        try {
          fSpec = new File(sFileName);
          // Only one file per instance stays seized: the earlier handle is closed and its file
          // made writable again before this one takes its place.
          if(bKeepSeized) {  // Then release any earlier seizure and save the file spec
            close();
            m_fCurrentFileSpec = fSpec;
          }
        }
        catch(NullPointerException npe) {
          throw new FileNotFoundException("Unable to get file info on " + sFileName);
        }
        
        // Up to iMaxRetries + 1 = 6 attempts with a 3000 ms sleep between them, so a held file is
        // waited on for about 15 s before FileNotFoundException.
        while(iStream == null && j <= iMaxRetries) {
          try {
            // Exclusivity is judged by writability. A file another reader has seized is set
            // read-only below, so it counts as taken and is retried.
            if(bExclusive && !fSpec.canWrite()) 
              throw new Exception("Unable to open file exclusive.");
            else
              iStream = new FileInputStream(sFileName);
          }
          catch(Exception e) {
              if(j == iMaxRetries) 
                  throw new FileNotFoundException(
                              "Maximum retries reached. Unable to open " + sFileName);
              else {
                  j++;
                  Thread.currentThread().sleep(iSleepTime);
              }
          }
        }
        
        if(iStream == null)
          throw new FileNotFoundException("Unable to open: " + sFileName);
        
        StringBuffer sb = null;
        
        try {// to read from file
          sb = readInputStream(iStream, false);
        }
        catch(Exception e) { 
            if(iStream != null) iStream.close(); 
            throw e;
        }
        finally {// Close file if no seize or maintain handle to it
            // A seized stream stays open and the file is marked read-only until close() runs,
            // which keeps exclusive readers out in the meantime.
            if(bKeepSeized) {
                m_fCurrentFileHandle = iStream;
                fSpec.setReadOnly();
            }// Close file and maybe release mutex seize on file
            else {
              if(iStream != null) iStream.close();
            }
        }/*End finally*/
        
        return sb;        
    }/*End else*/
  }/*End readFile*/
  
  
  /**
   * readInputStream - Read a text or binary stream
   * @param iStream the stream to read from
   * @param stripHeader whether to skip first "blank" line and start on first 
   * line thereafter.
   * @return   the stream contents in a StringBuffer
   * @throws Exception
   */
  private StringBuffer readInputStream(
                          InputStream iStream, 
                          boolean stripHeader) 
                          throws Exception {
    byte[] bBuf = null;
    int nAvail = iStream.available();
    int n = 0;
    StringBuffer sb = new StringBuffer();
    
    // Chunks are sized by available() and reading stops once it reports 0. Bytes are decoded with
    // the platform default charset.
    while(nAvail > 0 && n > -1) {
      bBuf = new byte[nAvail];
      n = iStream.read(bBuf, 0, nAvail);
      
      if(n > -1) {
          String bufStr = new String(bBuf);
          int i = 0;
          //Remove anything that comes after a nul character
          // which might be a nul terminator 
          // truncate string at that point
          if(stripHeader) {
            i = bufStr.indexOf((char) 0);
            if(i > -1)
                bufStr = bufStr.substring(0, i);
            //Removing header
            String s1 = "\r\n\r\n";
            i = bufStr.indexOf(s1);
            if(i > -1)
                bufStr = bufStr.substring(i + s1.length());
            else {
                s1 = "\n\n";
                i = bufStr.indexOf(s1);
                if (i > -1)
                    bufStr = bufStr.substring(i + s1.length());
            }
            bufStr.trim();
            stripHeader = false; //only strip first block so turn it off now
          }
          sb.append(bufStr);
      }
    }
    return sb;
  }
  
  /**
   * readURL - Get a url body 
   * @param url URL to read from
   * @return The body of the document at the given URL.
   */
  public StringBuffer readURL(String url) throws Exception
  {
      return URLutils.get(null, url, "");
  }

  
  /**
   * resetOut
   * <p>Manipulates the console streams based on the date of the run and the
   * declared program name.</p>
   * @param progName - the name of the calling program, used as log name prefix
   * @return String - the path of the log.
   */
  public String resetOut(String progName) {
      PrintStream ps = null;
      boolean success = false;
      Calendar date = Calendar.getInstance();
      String sLogYrMo = new String();
      sLogYrMo += date.get(Calendar.YEAR);
      // Calendar.MONTH is zero-based, so index 2 (March) becomes "03". Indexes below 9 (January to
      // September) need the leading zero.
      if(date.get(Calendar.MONTH)<9)
          sLogYrMo += ("0" + (date.get(Calendar.MONTH) + 1));
      else
          sLogYrMo += (date.get(Calendar.MONTH) + 1);
      if(date.get(Calendar.DAY_OF_MONTH)<10)
          sLogYrMo += ("0" + date.get(Calendar.DAY_OF_MONTH));
      else
          sLogYrMo += date.get(Calendar.DAY_OF_MONTH);
      String logPath = progName + sLogYrMo + ".log";
      OutputLogger.println("Log file is " + logPath);
      
      try {
          // The log directory is made first so the stream doesn't fail on a missing path. Stdout
          // and stderr then both append to the same file.
          makePath(baseName(logPath)[0]);
          ps = new PrintStream(new FileOutputStream(logPath, true));
          System.setOut(ps);
          System.setErr(ps);
          success = true;
      }
      catch(Exception ex) {
          System.err.println("Unable to open log file " + logPath);
      }
      // The path is returned even when opening failed, and the streams are then left unchanged.
      return logPath;
  }
  
  
 /**
  * setFileSeparators - return string with the correct file separators for file system. 
  * @param filePath location of file in url format 
  */
  public synchronized static String setFileSeparators(String filePath)
  {
    
    String strFilePath = "";
    String replaceString;
    String stringToReplace = System.getProperty("file.separator"); 

    // Only the non-native separator is replaced. On Unix "a\b/c" gives "a/b/c", and on Windows
    // "a/b" gives "a\b".
    if (stringToReplace.equals("/"))
       replaceString = "\\";
    else
       replaceString = "/";

    convertFormats cf = new convertFormats();
   return cf.stringReplace(filePath, replaceString, stringToReplace) ;
    

  }
  
  
  /**
   * staticMakePath 
   * <p>Take the string and make all the directories in it.</p>
   * @param path - String path to make
   * @return boolean true if the path exists or was successfully created.
   */
  public static synchronized boolean staticMakePath(String path) {
      String[] values = null;
      boolean ok = false;
      if(new File(path).isDirectory())
          ok = true;
      else {
          ok = new File(setFileSeparators(path)).mkdirs();
          if(ok)
              System.err.println("Warning: creating path '" + path + "'");
          else
              System.err.println("Error creating path '" + path + "'");
      }
      values = null;
      return ok;
  }
  
  /**
   * synchronizedWriteFile
   * <p>Write a log file to the hard drive.</p>
   * @param sFileName - the name and path to store the file.
   * @param sContents - the data to store.
   * @param bAppend - whether to append the data to existing file, or create/recreate
   * @return boolean true if file was successfully created.
   * @throws Exception
   */
  public static synchronized boolean synchronizedWriteFile(
                                      String sFileName, 
                                      StringBuffer sContents, 
                                      boolean bAppend) 
                                      throws Exception {
    File fSpec = null;// File specification
    boolean bExists;
    FileWriter fWriter = null;
    
    sFileName = setFileSeparators(sFileName);
    sFileName = sFileName.trim();
    fSpec = new File(sFileName);
    if((sFileName.lastIndexOf(':')) > 1){
	    System.err.println("Refuse to create file with column in filename.");
	    return(false);
    }/* end if */
    if((fSpec.exists()) && (fSpec.exists() && !fSpec.canWrite())) {
        System.err.println("Unable to write to file: " + sFileName);
        bExists = false;
    }
    else {
        try{
            if(!bAppend) 
                fSpec.delete();
                
            fWriter = new FileWriter(sFileName, bAppend);
        }
        catch(FileNotFoundException f) {
            // The parent directory is created and opening is tried once more. A second failure
            // propagates to the caller.
            staticMakePath(baseName(sFileName)[0]);
            fWriter = new FileWriter(sFileName, bAppend);
        }
        
        String temp = sContents.toString();
        int tl = temp.length();
        char tc[] = new char[tl];
        temp.getChars(0,tl,tc,0);

        try {
            fWriter.write(tc);
        }
        catch(Exception e) {// release the file before passing the error on
            fWriter.close();
            throw e;
        }
        bExists = fSpec.exists();
    }
    
    if(fWriter != null) {
        fWriter.flush();
        fWriter.close();
    }
    fWriter = null;
    
    
    return bExists;
  }

  
  /**
   * Write a log file to the hard drive.
   * @param sFileName - the name and path to store the file.
   * @param sContents - the data to store.
   * @return boolean true if file was successfully created.
   * @see #writeFile(String, StringBuffer, boolean)
   * @throws Exception
   */
  public boolean writeFile(String sFileName, StringBuffer sContents) throws Exception {
      
    return writeFile(sFileName, sContents, false);
  }


  /**
   * writeFile
   * <p>Write a log file to the hard drive.</p>
   * @param sFileName - the name and path to store the file.
   * @param sContents - the data to store.
   * @param bAppend - whether to append the data to existing file, or create/recreate
   * @return boolean true if file was successfully created.
   * @see #makePath(String)
   * @throws Exception
   */
  public synchronized boolean writeFile(String sFileName, StringBuffer sContents, boolean bAppend) throws Exception {
      
    File fSpec = null;// File specification
    boolean bExists;
    FileWriter fWriter = null;
    
    sFileName = setFileSeparators(sFileName);
    sFileName = sFileName.trim();
    fSpec = new File(sFileName);
    // lastIndexOf(':') > 1 still allows a drive prefix such as "C:\out\a.txt" (colon at index 1)
    // but refuses "out/a:b.txt".
    if((sFileName.lastIndexOf(':')) > 1){
	    System.err.println("Refuse to create file with column in filename.");
	    return(false);
    }/* end if */
    
    // A stream stored for this name is closed and removed first, so the file is writable and
    // readFile no longer reports it as locked.
    if(m_hFileLocks.containsKey(sFileName)){
        FileInputStream iStream = (FileInputStream)m_hFileLocks.remove(sFileName);
        if(iStream != null)
        iStream.close() ;
    }/* end if */      
    
    // An existing file that can't be written gives false and writes nothing, without an exception.
    if((fSpec.exists()) && (fSpec.exists() && !fSpec.canWrite())) {
        System.err.println("Unable to write to file: " + sFileName);
        bExists = false;
    }
    else {
        try{
            // Without append the old file is removed before writing. The returned flag is whether
            // the file exists after the write.
            if(!bAppend) 
                fSpec.delete();
                
            fWriter = new FileWriter(sFileName, bAppend);
        }
        catch(FileNotFoundException f) {
            // The usual cause here is a missing parent directory. It is created, then opening is
            // retried through createFileWriter.
            makePath(baseName(sFileName)[0]);
            fWriter = createFileWriter(sFileName, bAppend, 0);
            if (fWriter == null) {
                System.err.println("com.brarotro.file.fileIO.writeFile(..):  " +
                        "cannot create a FileWriter object");
                return(false);
            }
        }
        
        String temp = sContents.toString();
        int tl = temp.length();
        char tc[] = new char[tl];
        temp.getChars(0,tl,tc,0);

        try {
            fWriter.write(tc);
        }
        catch(Exception e) {// release the file before passing the error on
            fWriter.close();
            throw e;
        }
        bExists = fSpec.exists();
    }
    
    if(fWriter != null) {
        fWriter.flush();
        fWriter.close();
    }
    fWriter = null;
    
    
    return bExists;
  }

  
  /**
   * Same rules as writeFile, except the file is not deleted first and only a single open is
   * retried after creating the directory. It always ends with a diagnostic stack trace on stderr.
   */
  public synchronized boolean writeFileMaintainingHandle(String sFileName, StringBuffer sContents, boolean bAppend) throws Exception {
      
    File fSpec = null;// File specification
    boolean bExists;
    FileWriter fWriter = null;
    
    sFileName = setFileSeparators(sFileName);
    sFileName = sFileName.trim();
    fSpec = new File(sFileName);
    if((sFileName.lastIndexOf(':')) > 1){
        System.err.println("Refuse to create file with column in filename.");
        return(false);
    }/* end if */
    
    if(m_hFileLocks.containsKey(sFileName)){
        FileInputStream iStream = (FileInputStream)m_hFileLocks.remove(sFileName);
        if(iStream != null)
        iStream.close() ;
    }/* end if */      
    
    if((fSpec.exists()) && (fSpec.exists() && !fSpec.canWrite())) {
        System.err.println("Unable to write to file: " + sFileName);
        bExists = false;
    }
    else {
        try{
            fWriter = new FileWriter(sFileName, bAppend);
        }
        catch(FileNotFoundException f) {
            makePath(baseName(sFileName)[0]);
            fWriter = new FileWriter(sFileName, bAppend);
        }
        
        String temp = sContents.toString();
        int tl = temp.length();
        char tc[] = new char[tl];
        temp.getChars(0,tl,tc,0);

        try {
            fWriter.write(tc);
        }
        catch(Exception e) {// release the file before passing the error on
            fWriter.close();
            throw e;
        }
        bExists = fSpec.exists();
    }
    
    if(fWriter != null) {
        fWriter.flush();
        fWriter.close();
    }
    
    // Print a stack trace showing where the tag file was created
    try {
        
        // The exception is built only so its stack trace shows the calling path. It is caught at
        // once and never escapes.
        throw new Exception("The tag file created is " + sFileName);
    }
    catch(Exception e) {
        System.err.println("***Tag file creation report***");
        System.err.println("The following stacktrace is for diagnostic purposes only and does not represent a real error");
        e.printStackTrace();
    }
    return bExists;
  }




/**
 * writeTagDataToFile
 * <p>This writes the content of the Hashtable, without the "ADG_" keys, to the
 * tag attachment file using the convertFormats.</p>
 * @return true if the file was written.
 * @param h the Hashtable containing the key-value pairs.
 * @see #writeFile(String, StringBuffer)
 */
public synchronized  boolean writeTagDataToFile(Hashtable h){

  boolean result=false;
  // Keys are removed from a clone while the original is enumerated, so the caller's table keeps
  // its "ADG_" entries.
  Hashtable temp = (Hashtable)h.clone();

  convertFormats t = new convertFormats();

  String sOutFile = (String)h.get("ADG_TAG_ATTACHMENT");
  Enumeration e = h.keys();
  while(e.hasMoreElements()){
    String key = (String)e.nextElement();
    if(key.startsWith("ADG_")) { temp.remove(key); }
  }
  StringBuffer sb = convertFormats.hashToStringBuffer(temp);

  try {
    result = writeFile(sOutFile, sb);
  }
  catch(Exception c) {
      OutputLogger.println(c.toString());
  }
  return result;
}

/**
 * writeTagDataToFile
 * <p>This writes the content of the Hashtable to an ASCII file using the convertFormats.</p>
 * @return true if the last file was written.
 * @param h the Hashtable containing the key-value pairs.
 * @param tagFile the location of the tag file
 * @see #writeFile(String, StringBuffer)
 */
public synchronized  boolean writeTagDataToFile(Hashtable h,String tagFile)
{
  boolean result=false;
  convertFormats t = new convertFormats();
  String outFile = (String)h.get("ADG_TAG_ATTACHMENT");
  
  // With no attachment path the whole table goes to tagFile. Otherwise non-"ADG_" keys go to the
  // attachment file and "ADG_" keys go to tagFile.
  if (outFile==null || outFile.trim().length()<=0) {
      StringBuffer sb = convertFormats.hashToStringBuffer(h); 
      try
      {
	result=writeFile(tagFile,sb);
      }
      catch(Exception c) 
      {
          OutputLogger.println(c.toString());
      }
      return result;
  }
  else {
      StringBuffer sb = convertFormats.hashToStringBufferExcludeKeyPrefix(h, "ADG_"); 
      String sOutFile = (String)h.get("ADG_TAG_ATTACHMENT");
      try
      {
        result = writeFile(sOutFile,sb);
      }
      catch(Exception c) 
      {
          OutputLogger.println(c.toString());
      }
      // Written even when the attachment write failed, which is only logged. The result reflects
      // this second write alone.
      sb = convertFormats.hashToStringBufferSelectKeyPrefix(h, "ADG_"); 
      try
      {
	result=writeFile(tagFile,sb);
      }
      catch(Exception c) 
      {
          OutputLogger.println(c.toString());
      }
      return result;
  }
}

/**
 * writeTagDataToFile
 * <p>This writes the content of the Hashtable to an ASCII file using the convertFormats.</p>
 * @return true if the last file was written.
 * @param h the Hashtable containing the key-value pairs.
 * @param tagFile the location of the tag file
 * @param append whether to append to existing files
 * @see #writeFile(String, StringBuffer, boolean)
 */
public synchronized boolean writeTagDataToFile(
				Hashtable h,String tagFile,boolean append)
{
  boolean result=false;
  convertFormats t = new convertFormats();
  String outFile = (String)h.get("ADG_TAG_ATTACHMENT");
	

  if (outFile==null || outFile.trim().length()<=0) {
      StringBuffer sb = convertFormats.hashToStringBuffer(h);
      try
      {
	result=writeFile(tagFile,sb,append);
      }
      catch(Exception c) 
      {
          
          log.error("",c);
      }
      return result;
  }
  else {
      StringBuffer sb = convertFormats.hashToStringBufferExcludeKeyPrefix(h, "ADG_"); 
      String sOutFile = (String)h.get("ADG_TAG_ATTACHMENT");
      try
      {
        result = writeFile(sOutFile,sb,append);
      }
      catch(Exception c) 
      {
          log.error("",c);
      }
      // The result reflects this write only. A failed attachment write is only logged.
      sb = convertFormats.hashToStringBufferSelectKeyPrefix(h, "ADG_"); 
      try
      {
	result = writeFile(tagFile,sb,append);
      }
      catch(Exception c) 
      {
          
          log.error("",c);
      }
      return result;
  }
}

public synchronized boolean writeTagDataToFileMaintainingHandle(Hashtable h,String tagFile,boolean append)
{
  boolean result=false;
  convertFormats t = new convertFormats();
  String outFile = (String)h.get("ADG_TAG_ATTACHMENT");
  StringBuffer sb;

  if (outFile==null || outFile.trim().length()<=0) {
      sb = convertFormats.hashToStringBuffer(h);
      try
      {
	result=writeFileMaintainingHandle(tagFile,sb,append);
      }
      catch(Exception c) 
      {
          OutputLogger.println(c.toString());
      }
  }
  else {
      sb = convertFormats.hashToStringBufferExcludeKeyPrefix(h, "ADG_"); 
      String sOutFile = (String)h.get("ADG_TAG_ATTACHMENT");
      
      try
      {
        result = writeFileMaintainingHandle(sOutFile,sb,append);
      }
      catch(Exception c) 
      {
          OutputLogger.println(c.toString());
      }
      // The result reflects this write only. A failed attachment write is only logged.
      sb = convertFormats.hashToStringBufferSelectKeyPrefix(h, "ADG_"); 
      try {
        result = writeFileMaintainingHandle(tagFile,sb,append);
      }
      catch(Exception c) {
        OutputLogger.println(c.toString());
      }
      
  }
  sb = null;
  return result;
}
}
