/**
 * Prints "Hello!" to standard output and exits, without creating a window.
 */
public class Pitch2
{

	public static void main(String args[]) 
	{
		System.out.println("Hello!");
	}
}
