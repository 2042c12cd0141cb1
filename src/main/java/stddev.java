/*
 * Loads every match's date and venue from MATCHSUMMARY into mMap, then fetches from MATCHDATA the
 * deliveries of each match played within the last numYears years. Runs plus extras of each
 * delivery go into one DescriptiveStatistics, whose standard deviation is printed. The database
 * name is fixed to ODI, and config.properties supplies only the password.
 */
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class stddev {

	static Map<String, String> bucketMap = new HashMap<String, String>();
	/**
	 * Maps matchId to its date and venue; if an id appears twice, the last row read wins.
	 */
	static Map<Integer, matchDetail> mMap = new HashMap<Integer, matchDetail>();
	static String bucket = "C";
	/**
	 * Width in years of the date window that ends now.
	 */
	static int numYears = 2;
	
	public static void main(String[] args) {
		Connection con = null;
		try
		{
			Properties prop = new Properties();
			InputStream input = new FileInputStream("config.properties");
			prop.load(input);
			input.close();
			Class.forName("com.mysql.jdbc.Driver");
			
			con = DriverManager.getConnection(
					 	"jdbc:mysql://localhost:3306/ODI","root",prop.getProperty("password"));
		Statement stmt=con.createStatement();
		
			String query2 = "(select matchId,matchDate,venue from MATCHSUMMARY)";
			
			System.out.println(query2);
			
			stmt.execute(query2);
			ResultSet rs2 = stmt.getResultSet();
			
			while(rs2.next())
			{
				int mID = rs2.getInt(1);
				Date matchDate = rs2.getDate(2);
				String venue = rs2.getString(3);
				
				matchDetail md = new matchDetail();
				md.matchDate = matchDate;
				md.venue = venue;
				
				mMap.put(mID, md);
			}
			
			// runs per delivery over matches played in the last numYears years
			DescriptiveStatistics dsSR = new DescriptiveStatistics();
			for(int m : mMap.keySet())
			{
				
				matchDetail md = mMap.get(m);
				// A new Calendar on each pass, so the window runs from numYears before now up to
				// now, with both ends excluded.
				Calendar cal = Calendar.getInstance();
				Date endDate = cal.getTime();
				cal.add(Calendar.YEAR, -numYears);
				Date startDate = cal.getTime();
				Date matchDate = md.matchDate;
				
				if(matchDate.after(startDate) && matchDate.before(endDate))
				{
					
					String queryp1 = "(select runs,extras from MATCHDATA where matchId = \""+m+"\")";
	
					System.out.println(queryp1);
					
					stmt.execute(queryp1);
					ResultSet rsp1 = stmt.getResultSet();
					
					while(rsp1.next())
					{
						int runs = rsp1.getInt(1);
						int extras = rsp1.getInt(2);
						
						// A delivery with 1 run off the bat and 1 extra adds the value 2.
						dsSR.addValue(runs+extras);
						
					}
				}
			}
			
			// Sample standard deviation of all added values; it prints NaN when no delivery fell
			// inside the window.
			System.out.println(dsSR.getStandardDeviation());
			
			try{stmt.close();}catch(Exception e){;}
			
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
		finally
		{
			try{if(con!=null) con.close();}catch(Exception e){;}
		}
	}

}
