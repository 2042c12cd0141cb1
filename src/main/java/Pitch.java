/*
 * Opens a 400 by 180 window with one absolutely positioned label reading "Hello!" and prints the
 * same text to standard output.
 */
import javax.swing.JFrame;
import javax.swing.JLabel;

public class Pitch 
{
	static JLabel info=new JLabel();
	public static void main(String args[])
	{
		JFrame f=new JFrame();
		info.setBounds(50,0, 300,100);
		f.add(info);
		f.setSize(400,180);
		f.setLayout(null);
		f.setVisible(true);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		info.setText("Hello!");
		System.out.println("Hello!");
	}
}
