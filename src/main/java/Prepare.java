/*
 * Runs the whole preparation in a fixed order and shows each stage both on a small status window
 * and on the console. It reads config.properties, downloads a cricsheet zip named by dbpath and
 * unpacks it under data_yaml. It then checks the local MySQL server for the configured database
 * and, if it is absent, creates it and loads it from a .sql dump. Next it calls
 * UpdateDatabase.main and Pitch.main, calls updateAll.main only when the count returned was
 * nonzero, and finally hides the window and calls Simulation.main. Any exception is printed and
 * skips every later stage.
 */
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class Prepare
{
	static final int BUFFER_SIZE = 4096;
	/**
	 * Set once from config.properties; a missing key gives null, which concatenation turns into
	 * the text "null" in paths and messages.
	 */
	static String database,dbpath,venue,password;
	static JLabel info=new JLabel();
	public static void main(String[] args) 
	{
		try
		{
			JFrame f=new JFrame();
			info.setBounds(50,0, 300,100);
			f.add(info);
			f.setSize(400,180);
			f.setLayout(null);
			f.setVisible(true);
			f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			Properties prop = new Properties();
			InputStream input = new FileInputStream("config.properties");
			prop.load(input);
			input.close();
			database=prop.getProperty("database");
			dbpath=prop.getProperty("dbpath");
			venue=prop.getProperty("venue");
			password=prop.getProperty("password");
		
			// For dbpath "abc" these become data_yaml/abc and data_yaml/abc.zip; data_yaml itself
			// must already exist, since only the last directory level is created below.
			String destDirectory="data_yaml/"+dbpath;
			String zipPath="data_yaml/"+dbpath+".zip";
			
			 info.setText("Downloading "+dbpath+".zip");
			 System.out.println("Downloading "+dbpath+".zip");
			URL website = new URL("http://cricsheet.org/downloads/"+dbpath+".zip");
			ReadableByteChannel rbc = Channels.newChannel(website.openStream());
			FileChannel out = new FileOutputStream(zipPath).getChannel();
			try
			{
				// Requests up to Long.MAX_VALUE bytes from position 0 so the whole download is
				// written; the finally block closes both channels even when this throws.
				out.transferFrom(rbc, 0, Long.MAX_VALUE);
			}
			finally
			{
				out.close();
				rbc.close();
			}
			System.out.println("OK!");
			
			info.setText("Extracting "+dbpath+".zip");
			System.out.println("Extracting "+dbpath+".zip");
			File destDir = new File(destDirectory);
			if(!destDir.exists())
			{
				destDir.mkdir();
			}
			
			ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry = zipIn.getNextEntry();
			while (entry != null) 
			{
				String filePath = destDirectory + File.separator + entry.getName();
				// Canonical paths resolve any ".." first, so an entry such as "../x.yaml" lands
				// beside destDir and fails the prefix test; the thrown exception aborts the whole
				// run.
				if (!new File(filePath).getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator))
				{
					throw new IOException("Entry is outside of the target dir: " + entry.getName());
				}
				if (!entry.isDirectory())
				{
					extractFile(zipIn, filePath);
				}
				else
				{
					File dir = new File(filePath);
					dir.mkdir();
				}
				// Closes the current entry before asking for the next; a null entry means the
				// archive is exhausted.
				zipIn.closeEntry();
				entry = zipIn.getNextEntry();
			}
			zipIn.close();
			System.out.println("OK!");
			info.setText("Updating SQL database : "+database);
			System.out.println("Updating SQL database : "+database);
			Class.forName("com.mysql.jdbc.Driver");
			// The URL names no database, so the catalog list covers every database on the server,
			// and equals below compares names case-sensitively.
			Connection con=DriverManager.getConnection("jdbc:mysql://localhost:3306","root",password);
			ResultSet resultSet = con.getMetaData().getCatalogs();
			boolean exists=false;
			while (resultSet.next()) 
			{
				String dName = resultSet.getString(1);
				System.out.println(dName);
				if(dName.equals(database))
					exists=true;
			}
			if(exists==false)
			{
				info.setText("Database not found.Creating database "+database+" from backup.This might take a while.");
				System.out.println("Database not found.Creating database "+database+" from backup.");
				con.createStatement().execute("create database `"+database+"`");
				// Feeds <database>.sql from the working directory into the mysql client; waitFor
				// blocks until the import ends, so later stages start only after it.
				Process runtimeProcess = new ProcessBuilder("mysql","-u","root","-p"+password,"-h","localhost",database).inheritIO().redirectInput(new File(database+".sql")).start();
				runtimeProcess.waitFor();
			}
			con.close();
			// The returned count is shown and decides whether updateAll.main runs.
			int change=UpdateDatabase.main(null);
			info.setText(change+" new matches found.");
			System.out.println(change+" new matches found.");
			TimeUnit.SECONDS.sleep(2);
			info.setText("Updating Pitch Data for : "+venue);
			System.out.println("Updating Pitch Data for : "+venue);
			Pitch.main(null);
			if(change!=0)
			{
				info.setText("There is new data!Updating Player Data, Bucket Data, Ratios and StdDev.This might take 15-20 minutes.");
				System.out.println("There is new data!Updating Player Data, Bucket Data, Ratios and StdDev.This might take 15-20 minutes.");
				updateAll.main(null);
			}	
			info.setText("Starting Simulation...");
			TimeUnit.SECONDS.sleep(2);
			f.setVisible(false);
			System.out.println("Starting Simulation");
			Simulation.main(null);
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
	}
 	
	/**
	 * Copies the current entry in BUFFER_SIZE chunks until read returns -1, which marks that
	 * entry's end, overwriting any existing file.
	 */
	private static void extractFile(ZipInputStream zipIn, String filePath) throws IOException 
	{
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        byte[] bytesIn = new byte[BUFFER_SIZE];
        int read = 0;
        try
        {
            while ((read = zipIn.read(bytesIn)) != -1) 
            {
                bos.write(bytesIn, 0, read);
            }
        }
        finally
        {
            bos.close();
        }
    }
}
