/*
 * Opens a URL in an external browser by starting a platform-specific process and reporting whether
 * that process could be started. getPlatform() reads os.name once and caches the result; showURL()
 * uses it to choose the Windows, Mac or Unix launcher. On Unix the browser is found by running
 * "which" over a fixed candidate list, and that result is cached too. Each launcher writes the
 * command it ran, or the failure, into m_lastMessage, which getLastMessage() exposes.
 */
package uk.ac.ed.paxinos3d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Displays a URL in the system-default browser. Pass a URL into show() to do so.
 */
public class Previewer 
{

	/**
	 * Static, so the detected platform ("windows", "mac", "unix" or "unknown") is shared across
	 * instances; null means not yet detected.
	 */
	private static String m_platform;
	private static final String WIN_PATH = "rundll32";
	private static final String WIN_FLAG = "url.dll,FileProtocolHandler";
	/**
	 * Order matters: the first candidate that "which" resolves becomes the browser.
	 */
	private static final String[] UNIX_BROWSERS = {"firefox", "mozilla", "opera",
	"konqueror", "netscape", "safari", "galleon" };

	private static Previewer instance;
	private String m_browserPath;
	private String m_lastMessage;

	/**
	 * Created lazily, so show() and getInstance() share one instance and its cached browser path.
	 */
	public static Previewer getInstance() 
	{
		if (instance == null) 
		{
			instance = new Previewer();
		}
		return instance;
	}

	public static boolean show(String url) 
	{
		return getInstance().showURL(url);
	}

	public String getLastMessage() 
	{
		return m_lastMessage;
	}

	/**
	 * True means the process was started, not that a page appeared; an unknown platform returns
	 * false with only a message.
	 */
	public boolean showURL(String url) 
	{
		boolean shown = false;
		String platform = getPlatform();
		if (platform.equals("windows")) 
		{
			shown = windowsShowURL(url);
		} else if (platform.equals("mac")) 
		{
			shown = macDisplayURL(url);
		} else if (platform.equals("unix")) 
		{
			shown = unixDisplayURL(url);
		} else 
		{
			m_lastMessage = "Cannot identify operationg system to start browser";
		}
		return shown;
	}

	private boolean windowsShowURL(String url) 
	{
		if (url.startsWith("file:/")) 
		{
			// For example "file:/C:/a.html" becomes "C:/a.html".
			url = url.substring("file:/".length());
		}
		try 
		{
			m_lastMessage = "Executing command: rundll32 url.dll,FileProtocolHandler "+url;
			Runtime.getRuntime().exec(new String[] { WIN_PATH, WIN_FLAG, '"'+url+'"' });
			return true;
		} catch (IOException e) 
		{
			m_lastMessage = "Problem showing URL: "+url;
			return false;
		}    
	}

	private boolean unixDisplayURL(String url) 
	{
		String bp = getUnixBrowserPath();
		if (bp == null) 
		{
			m_lastMessage = "Cannot find any browser to start";
			return false;
		}
		try 
		{
			m_lastMessage = "Executing command: "+bp+" "+url;
			Runtime.getRuntime().exec(new String[] { bp, url });
			return true;
		} catch (IOException e) 
		{
			m_lastMessage = "Problem showing URL: "+url;
			return false;
		}
	}

	private boolean macDisplayURL(String url) 
	{
		String bp = "/usr/bin/open";
		if (url.startsWith("file:/")) 
		{
			// Only "file:" is removed, keeping the slash: "file:/Users/a.html" becomes
			// "/Users/a.html".
			url = url.substring("file:".length());
		}
		try 
		{
			m_lastMessage = "Executing command: "+bp+" "+url;
			Runtime.getRuntime().exec(new String[] { bp, url });
			return true;
		} catch (IOException e) 
		{
			m_lastMessage = "Problem showing URL: "+url;
			return false;
		}
	}

	private String getUnixBrowserPath() 
	{
		if (m_browserPath == null) 
		{
			// The "error" sentinel records a finished search with no match, so "which" is not run
			// again; null means not searched.
			m_browserPath = "error";
			String[] candidates = UNIX_BROWSERS;
			for (int i = 0; i < candidates.length; i++) 
			{
				String path = getWhich(candidates[i]);
				if (path != null) 
				{
					m_browserPath = path;
					break;
				}
			}
		}
		if (m_browserPath.equals("error"))
		{
			return null;
		}
		return m_browserPath;
	}

	private String getWhich(String s) 
	{
		String path = null;
		String cmd = "which "+s;
		try 
		{
			Process p = Runtime.getRuntime().exec(cmd);
			InputStream ins = p.getInputStream();
			InputStreamReader reader = new InputStreamReader(ins);
			BufferedReader breader = new BufferedReader(reader);
			// The first output line is taken as the path; null when "which" prints nothing.
			String line = breader.readLine();
			// The lookup's pipes are closed once its answer is read
			breader.close();
			p.getErrorStream().close();
			p.getOutputStream().close();
			path = line;
		} catch (IOException e) 
		{
		}
		return path;
	}

	public String getPlatform() 
	{
		if (m_platform == null) 
		{
			String os = System.getProperty("os.name");
			// "unknown" remains only when os.name is null; any other name not starting with
			// Windows or Mac counts as unix.
			m_platform = "unknown";
			if (os != null) 
			{ 
				if (os.startsWith("Windows")) 
				{
					m_platform = "windows";
				} else if (os.startsWith("Mac")) 
				{
					m_platform = "mac";
				} else 
				{
					m_platform = "unix";
				}
			}
		}
		return m_platform;
	}
}
