/*
 * For each of the first 300 ball slots of an innings, computes runs per ball and dismissals per
 * ball over matches in the last numYears years of the local ODI database. It then divides each
 * value by its mean across the 300 slots and writes "run ratio,dismissal ratio" lines to the
 * ratioFile named in config.properties.
 */
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Ratios 
{
static Map<Integer,matchDetail> mMap=new HashMap<Integer,matchDetail>();
static int numYears=2;
static Map<Integer,Double> ratioMap=new HashMap<Integer,Double>();
static Map<Integer,Double> ratioMap2=new HashMap<Integer,Double>();
static float ball=0,over=0;
static String ratioFile;
	
	public static void main(String[] args) 
	{
		try
		{
			Properties prop = new Properties();
			InputStream input = new FileInputStream("config.properties");
			prop.load(input); 
			input.close();
			ratioFile=prop.getProperty("ratioFile");
			Class.forName("com.mysql.jdbc.Driver");
			Connection con=DriverManager.getConnection("jdbc:mysql://localhost:3306/ODI","root",prop.getProperty("password"));

			Statement stmt=con.createStatement();
				
			Calendar cal = Calendar.getInstance();
			int endYear=cal.get(Calendar.YEAR);
			// Calendar months are zero-based, hence +1; dates are built without zero padding.
			int endMonth=cal.get(Calendar.MONTH)+1;
			int endDate=cal.get(Calendar.DATE);
			
			cal.add(Calendar.YEAR, -numYears);
			int startYear=cal.get(Calendar.YEAR);
			int startMonth=cal.get(Calendar.MONTH)+1;
			int startDate=cal.get(Calendar.DATE);
				
			//Calculate Average Strike Rates for a bowler in different phases
			double avgSR=0,avgPD=0;
			for(int i=1;i<=300;i++)
			{
				// The extra 0.01 guards the truncation below: 0.1F+0.11F is 0.21, giving tenths 2
				// and ball 0.2; after 0.6 the step reaches 0.71 and rolls to 1.1, so slot 300 is
				// 49.6.
				ball+=0.11F;
				if(ball-over>=0.7F)
				{
					over=(float) (over+1.0);
					ball=over+0.1F;
				}
				int tenths=(int)(ball*10);
				ball=tenths/(float)10;
				//ball format over.num(1-6)
				System.out.println("for ball"+i+"\n");
				// Counts deliveries, sums runs plus extras, and counts rows whose dismissedbatsman
				// is not the empty string, for this ball label within the date window.
				String query2="(SELECT count(*),sum(d.runs)+sum(d.extras),count(case dismissedbatsman when \"\" then null else 1 end) FROM MATCHSUMMARY S join MATCHDATA D on D.MATCHID=S.MATCHID where d.ball=\""+ball+"\" and s.matchdate<='"+endYear+"-"+endMonth+"-"+endDate+"' and s.matchdate>='"+startYear+"-"+startMonth+"-"+startDate+"')";
				System.out.println(query2);
				stmt.execute(query2);
				ResultSet rs2=stmt.getResultSet();
				int numBalls=0,tRuns=0;
				int noOfDis=0;
				while(rs2.next())
				{
					numBalls=rs2.getInt(1);
					tRuns=rs2.getInt(2);
					noOfDis=rs2.getInt(3);
				}
				// A slot with no deliveries gives 0.0/0.0, which is NaN and spreads into the
				// averages and every normalised value.
				double xi=(tRuns*1.0)/(numBalls*1.0);
				ratioMap.put(i, xi);
				avgSR=avgSR+xi;
				double yi=(noOfDis*1.0)/(numBalls*1.0);
				ratioMap2.put(i,yi);
				avgPD+=yi;
				System.out.println(xi);
				System.out.println(yi);
			}
			avgSR=avgSR/300;
			avgPD=avgPD/300;
			for(int i=1;i<=300;i++)
			{
				double temp=ratioMap.get(i);
				// 1.0 marks an average slot; e.g. 0.9 runs per ball against a mean of 0.75 becomes
				// 1.2.
				temp=temp/avgSR;
				ratioMap.put(i, temp);
				temp=ratioMap2.get(i);
				temp=temp/avgPD;
				ratioMap2.put(i, temp);
			}
			BufferedWriter bw=new BufferedWriter(new FileWriter(ratioFile));
			
			// Line order follows the HashMap's key iteration rather than an explicit sort.
			for(Integer i:ratioMap.keySet())
			{
				bw.write(String.valueOf(ratioMap.get(i))+","+String.valueOf(ratioMap2.get(i))+"\n");
			}
			bw.flush();
			bw.close();
			try{stmt.close();}catch(Exception e){;}
			try{con.close();}catch(Exception e){;}
		}
		catch(Exception ee)
		{
			System.out.println(ee);
		}
		
	}
}
