package com.rennevo.android.zip;

import com.rennevo.android.asynctask.AsyncTaskLoader;
import com.rennevo.android.asynctask.IAsyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the rest of the callback; this class only gathers archives and extracts them.
 */
public abstract class AsyncUnZipTask implements IAsyncCallback
{
	
	protected List<ZipFile> unziplist = new ArrayList<ZipFile>();
	
	/**
	 * False once any archive failed to extract; onComplete can read it.
	 */
	protected boolean unzipped = true;
	
	@Override
	public void workToDo() 
	{
		// Archives are extracted in list order, and null entries are skipped.
		for( ZipFile zipfile: unziplist)
		{
			if ( zipfile != null )
				unzipped &= ZipUtil.unZipFile(zipfile.getZipPath(), zipfile.getUnzipPath());
		}
	}
	
	/**
	 * 暴露解压列表给外部使用
	 * @return 待解压的文件列表
	 */
	public List<ZipFile> getUnZipFileList()
	{
		// This is the live list, so changes made through it change what gets extracted.
		return unziplist;
	}
	
	/**
	 * 增加文件列表，添加需要进行解压的文件
	 * @param zipFile
	 */
	public void addUnZipFile(ZipFile zipFile)
	{
		unziplist.add(zipFile);
	}
	
	/**
	 * 创建一个任务加载器，并尝试进行解压
	 */
	public void executeUnZip()
	{
		AsyncTaskLoader taskLoader =  new AsyncTaskLoader();
		taskLoader.execute(this);
	}
}
