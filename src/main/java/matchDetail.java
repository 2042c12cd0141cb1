/*
 * Holds one match's date and venue, read from MATCHSUMMARY.
 */
import java.util.Date;

class matchDetail {
	
	Date matchDate;
	String venue;
}
