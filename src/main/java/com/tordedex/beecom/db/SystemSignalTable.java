/*
 * Loads signal definitions and four language-resource tables from CSV assets into in-memory maps
 * held by one lazily created instance. init runs the five top-level loaders in a fixed order. Each
 * loader clears its map, feeds one or more asset file names through a reading routine, then calls
 * dump on the map. Every reading routine skips two header lines, hands each later line to the
 * map's parser, and stops at the first line the parser rejects. I/O errors are logged rather than
 * rethrown, and the getters return the live map fields.
 */
package com.tordedex.beecom.db;

import android.content.Context;

import com.tordedex.bplib.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemSignalTable
{
	private static final String MODULE_NAME = "SystemSignalTable";
	public static final int SYSTEM_SIGNAL_ATTR_COLUMN_NUM = 18;

	private final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

	// the system signal map
	private SysSigMap sysSigMap = new SysSigMap();

	// the system signal name map which mapping resource id to name
	private SysSigLangMap sysSigNameLangMap = new SysSigLangMap();
	// the system signal unit map which mapping resource id to unit
	private SysSigLangMap sysSigUnitLangMap = new SysSigLangMap();
	// the system signal enum map which mapping resource id to enum
	private SysSigLangMap sysSigEnumLangMap = new SysSigLangMap();
	// the system signal group map which mapping resource id to group
	private SysSigLangMap sysSigGroupLangMap = new SysSigLangMap();

	/**
	 * Created on the first getInstance call; the constructor loads nothing, so the maps stay empty
	 * until init is called with a Context.
	 */
	private static SystemSignalTable systemSignalTable = null;

	private SystemSignalTable()
	{
	}

	/**
	 * Signal definitions load first, then the name, unit, enum and group language maps; each step
	 * only touches its own map.
	 */
	public void init(Context userContext)
	{
		loadSysSigMap(userContext);
		loadSigNameLangMap(userContext);
		loadSigUnitLangMap(userContext);
		loadSigEnumLangMap(userContext);
		loadSigGroupLangMap(userContext);
	}

	public static SystemSignalTable getInstance()
	{
		if(systemSignalTable == null)
		{
			systemSignalTable = new SystemSignalTable();
		}

		return systemSignalTable;
	}

	public SysSigMap getSysSigMap()
	{
		return sysSigMap;
	}

	public SysSigLangMap getSysSigNameLangMap()
	{
		return sysSigNameLangMap;
	}

	public SysSigLangMap getSysSigUnitLangMap()
	{
		return sysSigUnitLangMap;
	}

	public SysSigLangMap getSysSigEnumLangMap()
	{
		return sysSigEnumLangMap;
	}

	public SysSigLangMap getSysSigGroupLangMap()
	{
		return sysSigGroupLangMap;
	}

	public void loadSysSigMap(Context userContext)
	{
		List<String> sysSigInfoFileList = new ArrayList<String>();
		sysSigInfoFileList.add("sys_sig_info_basic.csv");
		sysSigInfoFileList.add("sys_sig_info_temp_humidity.csv");

		// Clearing first makes a repeated call replace the map's contents instead of adding to
		// them; the two files then load in list order into the same map.
		sysSigMap.clear();

		for(int i = 0; i < sysSigInfoFileList.size(); i++)
		{
			loadSysSigMap(userContext, sysSigInfoFileList.get(i));
		}

		sysSigMap.dump();
	}

	/**
	 * Load the system signal resources which come from csv file to the system signal database
	 */

	public void loadSysSigMap(Context context, String csvFileName)
	{
		InputStream inputStream = null;
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;

		try
		{
			// The name is resolved inside the app's assets, and a missing file throws IOException,
			// which the catch below logs.
			inputStream = context.getAssets().open(csvFileName);
			reader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(reader);

			String line = null;

			// skip the two header lines
			line = bufferedReader.readLine();
			// The second read discards the second header line, so data parsing starts at the third
			// line of the file.
			line = bufferedReader.readLine();

			while((line = bufferedReader.readLine()) != null)
			{
				// A false result ends the loop, so every line after the first rejected one is
				// ignored.
				if(!sysSigMap.parseOneLine(line))
				{
					break;
				}
			}
		}
		catch(IOException exception)
		{
			// Rows parsed before a read error stay in the map, and the caller gets no signal that
			// loading was cut short.
			Util.bcLogErr(exception, logger);
		}
		finally
		{
			try
			{
				// The null checks cover a failed open, where the reader objects were never built;
				// closing runs from the outermost wrapper inward.
				if(bufferedReader != null)
				{
					bufferedReader.close();
				}

				if(reader != null)
				{
					reader.close();
				}

				if(inputStream != null)
				{
					inputStream.close();
				}
			}
			catch(Exception exception)
			{
				Util.bcLogErr(exception, logger);
			}
		}
	}

	public void loadSigNameLangMap(Context userContext)
	{
		List<String> sysSigInfoFileList = new ArrayList<String>();
		sysSigInfoFileList.add("sys_sig_info_basic_language_resource.csv");
		sysSigInfoFileList.add("sys_sig_info_temp_humidity_language_resource.csv");

		sysSigNameLangMap.clear();

		for(int i = 0; i < sysSigInfoFileList.size(); i++)
		{
			loadSigLangResourceMap(userContext, sysSigInfoFileList.get(i), sysSigNameLangMap);
		}

		sysSigNameLangMap.dump();
	}

	/**
	 * Always fills sysSigNameLangMap whatever file is passed; loadSigNameLangMap(Context) reaches
	 * the same map through loadSigLangResourceMap instead.
	 */
	public void loadSigNameLangMap(Context context, String csvFileName)
	{
		InputStream inputStream = null;
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;

		try
		{
			inputStream = context.getAssets().open(csvFileName);
			reader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(reader);

			String line = null;

			// skip the two header lines
			line = bufferedReader.readLine();
			line = bufferedReader.readLine();

			String lanItemRegEx = "^(.+)," + "(.+),(.+),(.+),(.+),(.+),(.+)$";
			Pattern pattern = Pattern.compile(lanItemRegEx);

			while((line = bufferedReader.readLine()) != null)
			{
				if(!sysSigNameLangMap.parseOneLine(line, pattern))
				{
					break;
				}
			}
		}
		catch(IOException exception)
		{
			Util.bcLogErr(exception, logger);
		}
		finally
		{
			try
			{
				if(bufferedReader != null)
				{
					bufferedReader.close();
				}

				if(reader != null)
				{
					reader.close();
				}

				if(inputStream != null)
				{
					inputStream.close();
				}
			}
			catch(Exception exception)
			{
				Util.bcLogErr(exception, logger);
			}
		}
	}

	/**
	 * Units, enums and groups each come from a single asset file, unlike signal names, which come
	 * from two.
	 */
	public void loadSigUnitLangMap(Context context)
	{
		sysSigUnitLangMap.clear();

		loadSigLangResourceMap(context, "sys_unit_language_resource.csv", sysSigUnitLangMap);

		sysSigUnitLangMap.dump();
	}

	public void loadSigEnumLangMap(Context context)
	{
		sysSigEnumLangMap.clear();

		loadSigLangResourceMap(context, "sys_enum_language_resource.csv", sysSigEnumLangMap);

		sysSigEnumLangMap.dump();
	}

	public void loadSigGroupLangMap(Context context)
	{
		sysSigGroupLangMap.clear();

		loadSigLangResourceMap(context, "sys_group_language_resource.csv", sysSigGroupLangMap);

		sysSigGroupLangMap.dump();
	}

	/**
	 * Shared by the name, unit, enum and group loaders; rows go into whichever map is passed, and
	 * that map is not cleared here.
	 */
	public void loadSigLangResourceMap(Context context, String csvFileName,
	                                    SysSigLangMap langResourceMap)
	{
		InputStream inputStream = null;
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;

		try
		{
			inputStream = context.getAssets().open(csvFileName);
			reader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(reader);

			String line = null;

			// skip the two header lines
			line = bufferedReader.readLine();
			line = bufferedReader.readLine();

			// Seven groups, each needing at least one character; because .+ is greedy, extra
			// commas are absorbed by the first group, so "a,b,c,d,e,f,g,h" gives "a,b" then "c"
			// through "h".
			String lanItemRegEx = "^(.+),(.+),(.+),(.+),(.+),(.+),(.+)$";
			Pattern pattern = Pattern.compile(lanItemRegEx);

			while((line = bufferedReader.readLine()) != null)
			{
				if(!langResourceMap.parseOneLine(line, pattern))
				{
					break;
				}
			}
		}
		catch(IOException exception)
		{
			Util.bcLogErr(exception, logger);
		}
		finally
		{
			try
			{
				if(bufferedReader != null)
				{
					bufferedReader.close();
				}

				if(reader != null)
				{
					reader.close();
				}

				if(inputStream != null)
				{
					inputStream.close();
				}
			}
			catch(Exception exception)
			{
				Util.bcLogErr(exception, logger);
			}
		}
	}

	/**
	 * Does nothing, so the maps keep their rows after this call.
	 */
	public void destroy()
	{
	}
}
