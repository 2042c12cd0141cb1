import java.util.HashMap;
import java.util.Map;

class Team 
{
	Map<String,Player> playerMap=new HashMap<String,Player>(); // string is name of player.
	Map<Integer,String> orderMap=new HashMap<Integer,String>(); // batting order
	double score=0;
	int wickets=0;
	double actualScore=0;
	int actualWickets=0;
	int actualBalls=0;
}
