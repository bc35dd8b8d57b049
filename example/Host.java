// The start: does the web page's part. Each line of standard input, such as "setVelocity 0.8",
// calls the plug-in's method of that name with the rest of the line, and prints what comes back.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Host{
	public static void main(String[] args) throws Exception{
		MIDIPlugin plugin=new MIDIPlugin();
		BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
		for(String line;(line=in.readLine())!=null;){
			String[] word=line.trim().split(" ",2);
			try{
				Method m=null;
				for(Method d:MIDIPlugin.class.getDeclaredMethods()) if(d.getName().equals(word[0])) m=d;
				if(m==null) throw new NoSuchMethodException(word[0]);
				Object[] arg=new Object[m.getParameterCount()];
				if(arg.length>0){
					Class<?> t=m.getParameterTypes()[0];
					String s=word.length>1?word[1]:"";
					arg[0]=t==int.class?Integer.valueOf(s):t==double.class?Double.valueOf(s):t==boolean.class?Boolean.valueOf(s):(Object)s;
				}
				Object r=m.invoke(plugin,arg);
				if(r!=null) System.out.println(r);
			}catch(Exception e){
				System.out.println(e instanceof InvocationTargetException?e.getCause():e);
			}
		}
	}
}
