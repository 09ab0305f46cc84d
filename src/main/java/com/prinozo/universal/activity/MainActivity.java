/*
 * Serves as the app's container screen: onCreate clears stale caches, shows any pushed message
 * carried in the launching intent, starts an update check, builds a PageContainer and fills a
 * bottom guider bar from the AppConfiger module list, then may offer a home-screen shortcut. The
 * update request runs on a worker thread and posts its bytes to a Handler created in onCreate, so
 * the reply is handled on the main thread only after onCreate has returned and sMainActivity is
 * set. Messages sent to mHandler are all forwarded to the container, and the static sMainActivity
 * lives from initParameters until onDestroy. Back presses, activity results for pictures and
 * avatars, and JavaScript refreshes of embedded WebViews are also routed here.
 */
package com.prinozo.universal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.AQUtility;
import com.baidu.mapapi.MapActivity;
import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.app.config.AppModle;
import com.prinozo.universal.app.config.JsAndroidImp;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pull.MessageBody;
import com.prinozo.universal.pull.MessageData;
import com.prinozo.universal.pull.PullView;
import com.prinozo.universal.task.common.HttpClientExecutor;
import com.prinozo.universal.ui.PageContainer;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserExpandView;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal.ui.ue.UserDataEditView;
import com.prinozo.universal.ui.view.MyWebView;
import com.prinozo.universal.ui.view.support.Guider;
import com.prinozo.universal.ui.view.support.GuiderBar;
import com.prinozo.universal.ui.view.support.GuiderBar2;
import com.prinozo.universal.ui.view.support.adapter.GuiderBar2Adapter;
import com.prinozo.universal.ui.view.user.PictureCommentView;
import com.prinozo.universal.util.HttpUtils;
import com.prinozo.universal.util.StringUtil;
import com.prinozo.universal.util.UniversalSettings;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1512.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Calendar;
import java.util.List;

/**
 * < 程序主acitivity, 此Activity为容器
 */
public class MainActivity extends MapActivity implements Handler.Callback
{

    /**
     * Window in milliseconds within which a second Back press exits the process instead of showing
     * the "back again" toast.
     */
    private static final int MAX_DOUBLE_BACK_TIME = 2000;
    /** 当前acitivity的实例 */
    public static MainActivity sMainActivity = null;

    /** 主容器 */
    public PageContainer mMainContainer;

    /** 键盘是否是虚拟键 */
    public static boolean IsFakeKeyDown = false;

    /** 处理message */
    public Handler mHandler;

    /** 屏幕方向 */
    private int mOrientation;

    /** 第一次按下返回键时的时间 */
    private long mPressedBackTime;

    /** 检查更新的handler */
    private Handler mCheckAppUpdateHandler;

    /**
     * Only created when an update reply asks for the splash image to be downloaded.
     */
    private AQuery aq;

    /**
     * < 处理消息
     * 
     * @param msg 处理的消息
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        // Every message is handed to the container, and returning true tells the Handler it was
        // consumed. mHandler is built with this activity as its callback in initParameters.
        mMainContainer.handlerMessage(msg);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Points the user manager at this activity before any view or dialog that may use it is
        // created.
        UserManager.getInstance(this).setContext(this);
        
        /** 删除数据缓存 */
        deleteDataCache();
        // Runs after deleteDataCache, so on a new version's first launch the whole cache root is
        // removed, not just the current version's data folder.
        checkIsFirstLaunchForClearCache();
        
        // Runs before the container exists; the message dialog is a separate window, so it does
        // not need mMainContainer.
        initPullView();
        // Only starts the request here. The reply handler reads sMainActivity, which
        // initParameters sets two lines later; the reply cannot be handled before onCreate
        // returns, because it is queued on this same main thread.
        checkAppUpdate();
        // Must precede initView, because views built there may rely on sMainActivity and mHandler.
        initParameters();
        initView();
        
        // 添加快捷键
        checkIsFirstLaunch();
    }
    /**
     * < 初始化View
     */
    private void initPullView()
    {
    	// Nothing is shown unless the intent carries a "message" byte array; a normal launch
    	// returns here.
    	if(getIntent()==null||getIntent().getExtras()==null||getIntent().getExtras().getByteArray("message")==null){
    		return;
    	}
    	// The bytes are a Java-serialized object that is read back through a stream limited to
    	// known class names.
    	ByteArrayInputStream mem_out = new ByteArrayInputStream(getIntent().getExtras().getByteArray("message"));
    	ObjectInputStream in;
    	try {
    		in = new ObjectInputStream(mem_out)
    		{
    			@Override
    			protected Class<?> resolveClass(ObjectStreamClass desc)
    					throws IOException, ClassNotFoundException
    			{
    				// Only names accepted by isMessageClass are resolved; any other class throws
    				// InvalidClassException, which ends in the catch below with no dialog shown.
    				if (!isMessageClass(desc.getName()))
    				{
    					throw new InvalidClassException(desc.getName());
    				}
    				return super.resolveClass(desc);
    			}

    			@Override
    			protected Class<?> resolveProxyClass(String[] interfaces)
    					throws IOException, ClassNotFoundException
    			{
    				// Dynamic proxy classes are refused in every case.
    				throw new InvalidClassException("proxy");
    			}
    		};
    		Object obj = in.readObject();
    		// A well-formed object of another type is ignored without showing anything.
    		if (!(obj instanceof MessageData))
    		{
    			in.close();
    			return;
    		}
    		final MessageData mMessageDataBean = (MessageData)obj;
    		// Only the first entry of the content list decides how the message is shown. An empty
    		// list throws here and falls into the catch, so nothing appears.
    		MessageBody body=(MessageBody) mMessageDataBean.getListMessageContentBean().get(0);
	       
	    	// Uses the full-screen platform theme, so the dialog covers the activity.
	    	Dialog mDialog=new Dialog(this, android.R.style.Theme);
	    	
	    	// For type "URL", the content string is passed as the only parameter of a ViewBean and
	    	// shown in a MyWebView. Every other type is shown by PullView, which is given the
	    	// dialog so it can dismiss it.
	    	if(body.getType().equals("URL"))
	        {
	    		ViewBean viewBean=new ViewBean();
	    		Object[] mParams={body.getContent()};
	    		viewBean.setParams(mParams);
	    		MyWebView webView=new MyWebView(this, viewBean, false);
	    		mDialog.setContentView(webView);
	    	}else{
	    		PullView mPullView=new PullView(this, mMessageDataBean);
	    		mDialog.setContentView(mPullView);
	    		mPullView.setPullDialog(mDialog);
	    	}
	    	mDialog.show();
	    	in.close();
	    	mem_out.close();
	    	
	    	// Marking the message read is a network call, so it runs on its own thread after the
	    	// dialog is already visible.
	    	new Thread(new Runnable() {
				
				@Override
				public void run() {
			    	setRead(mMessageDataBean);
				}
			}).start();
	    	
	    } catch (Exception e) {
			// Any failure while reading or showing the message is only printed, and the launch
			// continues.
			e.printStackTrace();
		}
    }
    
    /**
     * Example: "[Ljava.lang.String;" loses its '[' prefixes to become "Ljava.lang.String;", then
     * its 'L' and ';' to become "java.lang.String", which passes the prefix test. "[I" reduces to
     * "I", and a one-letter name is a primitive array, so it is accepted at once.
     */
    private static boolean isMessageClass(String name)
    {
        String n = name;
        if (n.startsWith("["))
        {
            while (n.startsWith("["))
            {
                n = n.substring(1);
            }
            if (n.length() == 1)
            {
                return true;
            }
            if (n.startsWith("L") && n.endsWith(";"))
            {
                n = n.substring(1, n.length() - 1);
            }
        }
        // Plain class names go straight to this prefix test: only the app's own package, java.lang
        // and java.util are allowed.
        return n.startsWith("com.prinozo.universal.")
                || n.startsWith("java.lang.")
                || n.startsWith("java.util.");
    }

    private static final String READ_API = "/push/message/read";
    /**
     * Sends a PUT to the configured API base plus READ_API, carrying the current user's access
     * token and the message's userMessageId. The result is not checked here.
     */
    private void setRead(MessageData msg){
    	String url = AppConfiger.getAppConfiger().getAPI() + READ_API;
		Bundle bd = new Bundle();
		bd.putString("accessToken", UserBean.getInstance().getMyToken());
		bd.putString("userMessageId", msg.getUserMessageId());
		HttpUtils.getInstance().exect(url, bd, "PUT");
		
    }
    /**
     * < 初始化参数，例如 sMainContainer 主容器
     */
    private void initParameters()
    {
        // 设置当前activity
        sMainActivity = this;
        // Created on the main thread in onCreate, so messages are handled there by handleMessage
        // above.
        mHandler = new Handler(this);
    }

    /**
     * < 初始化 View
     */
    private void initView()
    {
        // 创建主容器
        mMainContainer = new PageContainer(this);
        // The container becomes the whole content view, so runWithAppConfiger can attach the
        // guider bar to it.
        setContentView(mMainContainer);
        runWithAppConfiger();
    }

    /**
     * < 删除数据缓存
     */
    private void deleteDataCache()
    {
        // Cache is only cleared when a network connection is active, so data cached for offline
        // use survives an offline launch.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected())
        {
            String rootDir = null;

            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState()))
            {
                // With external storage mounted, only the current app version's data-cache folder
                // under cache/cachefu is targeted. Without it, the whole internal cache directory
                // is the target.
                rootDir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/Android/data/"
                        + getApplicationContext().getPackageName()
                        + "/cache/cachefu/"
                        + AppConfiger.getAppConfiger().getAPP_VERSION()
                        + "/"
                        + StringUtil.underscore("DataCache".replaceAll("\\s",
                                ""));
            }
            else
            {
                File internalCacheDir = getApplicationContext().getCacheDir();
                if (internalCacheDir == null)
                {
                    // 内部缓存不可用
                    return;
                }
                rootDir = internalCacheDir.getAbsolutePath();
            }

            File file = new File(rootDir);
            // A missing path or a plain file is left alone.
            if (file.exists() && file.isDirectory())
            {
                deleteDirectory(rootDir);
            }
        }
    }

    /**
     * < 判断是否是第一次启动，第一次启动时进行以快捷键提示
     */
    private void checkIsFirstLaunch()
    {
        // UniversalSettings supplies this flag; onDestroy calls setNotFirstFlag, which affects
        // what later launches read.
        if (UniversalSettings.getIsVersionFirstFlag(this))
        {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle(R.string.alert_title);
            mBuilder.setMessage(R.string.shortcut_message);
            mBuilder.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            addShortCut();
                            dialog.dismiss();
                        }
                    });
            mBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
            mBuilder.show();
        }
    }

    /**
     * < 判断新版本首次启动是否清除缓存
     */
    private void checkIsFirstLaunchForClearCache()
    {
        if (UniversalSettings.getIsVersionFirstFlagForClearCache(this))
        {
            clearOldCacheFile();
        }
    }

    /**
     * Unlike deleteDataCache, this removes the whole cachefu root, with every version's folder,
     * and does not depend on connectivity.
     */
    private void clearOldCacheFile()
    {
        String rootDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()))
        {
            rootDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/Android/data/"
                    + getApplicationContext().getPackageName()
                    + "/cache/cachefu";
        }
        else
        {
            File internalCacheDir = getApplicationContext().getCacheDir();
            if (internalCacheDir == null)
            {
                // 内部缓存不可用
                return;
            }
            rootDir = internalCacheDir.getAbsolutePath();
        }

        File file = new File(rootDir);
        if (file.exists() && file.isDirectory())
        {
            deleteDirectory(rootDir);
        }
    }

    /**
     * < 递归删除文件夹
     * 
     * @param sPath 路径
     * @return 删除成功为true
     */
    public boolean deleteDirectory(String sPath)
    {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator))
        {
            // Adds the trailing separator so the path always names a directory.
            sPath = sPath + File.separator;
        }

        boolean flag = false;
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory())
        {
            return false;
        }

        // Becomes the result when the directory is empty, so an empty directory is simply deleted.
        flag = true;
        File[] files = dirFile.listFiles();

        // 删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++)
        {
            // 删除子文件
            if (files[i].isFile())
            {
                // Calls this class's deleteFile override, which takes an absolute path and reports
                // true for any existing file.
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                {
                    // Stops at the first failure and returns false, leaving the directory partly
                    // emptied and not deleted.
                    break;
                }
            }
            else
            {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                {
                    break;
                }
            }
        }

        if (!flag)
        {
            return false;
        }
        // 删除当前目录
        if (dirFile.delete())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * < 删除单个文件
     * 
     * @param sPath 文件路径
     * @return 删除文件成功返回true
     */
    @Override
    public boolean deleteFile(String sPath)
    {
        // Overrides Context.deleteFile, which normally takes a private file name, so any call of
        // deleteFile on this activity treats its argument as a full path.
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists())
        {
            // The result of delete is not checked: flag is true whenever the path was an existing
            // file.
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * < 检查更新
     */
    private void checkAppUpdate()
    {
        // Built on the main thread during onCreate, so its handleMessage runs there and can show
        // dialogs.
        mCheckAppUpdateHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                // A null, non-byte or empty reply (for example after a failed request) ends
                // handling quietly.
                if (null == msg.obj
                        || !(msg.obj instanceof byte[])
                        || ((byte[]) msg.obj).length <= 0)
                {
                    return;
                }

                // checkResultError receives the activity and the command number; a false result
                // stops all further handling.
                if (!UnZipDataFactroy.checkResultError(sMainActivity,
                        PbUniversal.PBCMD.PbAppUpdateCMD.getNumber(), (byte[]) msg.obj))
                {
                    return;
                }

                PbUniversal.PbAppUpdateSC mPbAppUpdateSC = (PbUniversal.PbAppUpdateSC) UnZipDataFactroy
                        .factroy(sMainActivity,
                                PbUniversal.PBCMD.PbAppUpdateCMD.getNumber(),
                                (byte[]) msg.obj);

                // A loading state of 1 means a new splash image should be fetched from the given
                // URL.
                if (1 == mPbAppUpdateSC.getPbAppUpdate().getIntLoadingState())
                {
                    aq = new AQuery(MainActivity.this);
                    File ext;
                    if (Environment.MEDIA_MOUNTED.equals(Environment
                            .getExternalStorageState()))
                    {
                        ext = Environment.getExternalStorageDirectory();
                    }
                    else
                    {
                        ext = getApplicationContext().getCacheDir();
                    }
                    Log.e(">>>>>>>>>>>张三",
                            "mPbAppUpdateSC.getPbAppUpdate().getVarLoadingUrl()");
                    // The package name and app version are joined with no separator, followed by
                    // "/splash.png", all below external storage or the internal cache directory.
                    String path = "/Android/"
                            + getApplicationContext().getPackageName()
                            + AppConfiger.getAppConfiger().getAPP_VERSION()
                            + "/"+"splash"+".png";
                    Log.e("Main", path);
                    File target = new File(ext, path);
                    AQUtility.cleanCache(target, 0, 0);
                    // The download's result is not used here; the callback is empty.
                    aq.download(
                            mPbAppUpdateSC.getPbAppUpdate().getVarLoadingUrl(),
                            target, new AjaxCallback<File>()
                            {

                            });
                }
                // Prompts only when the server's version differs from the running one and the
                // update state is nonzero. State 1 leads to the forced dialog; any other nonzero
                // state leads to the optional one.
                if (mPbAppUpdateSC.getPbAppUpdate().getDobAppVersion() != AppConfiger
                        .getAppConfiger().getAPP_VERSION()
                        && mPbAppUpdateSC.getPbAppUpdate()
                                .getIntUpdateState() != 0)
                {

                    checkAppUpdateAlertDialog(mPbAppUpdateSC.getPbAppUpdate()
                            .getVarAppDownloadUrl(), mPbAppUpdateSC
                            .getPbAppUpdate().getIntUpdateState(),
                            mPbAppUpdateSC.getVarAppUpdateMsg());
                }
            }
        };

        // The HTTP post blocks, so it runs off the main thread; the 100 ms pause comes first and
        // the result is posted back through mCheckAppUpdateHandler.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                ViewBean mViewBean = new ViewBean();
                mViewBean
                        .setRequestDataStyle(PbUniversal.PBCMD.PbAppUpdateCMD.getNumber());

                // The body is a POST built by ParametersFactroy from a ViewBean that carries only
                // the update command number.
                byte[] byteArrayResponse = HttpClientExecutor
                        .getInstance()
                        .executePost(
                                mViewBean.getRequestDataStyle(),
                                ParametersFactroy.factroy(MainActivity.this,
                                        mViewBean, null));
                Message msg = new Message();
                msg.obj = byteArrayResponse;
                mCheckAppUpdateHandler.sendMessage(msg);
            }
        }).start();
    }

    private void checkAppUpdateAlertDialog(final String url,
            final int updateState, String message)
    {
        ((UniversalApplication) getApplication()).setDowloadUrl(url);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(R.string.alert_title);
        mBuilder.setMessage(message);
        // Update state 1 is a forced update: the only button opens the download page and then
        // kills the process, and cancelling the dialog also exits.
        if (updateState == 1)
        {
            mBuilder.setPositiveButton(R.string.update_now,
                    new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            updateNewVersion(url);
                            dialog.dismiss();
                            if (updateState == 1)
                            {
                                System.exit(0);
                            }
                        }
                    });
            mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
            {

                @Override
                public void onCancel(DialogInterface dialog)
                {
                    System.exit(0);
                }
            });

        }
        else
        {
            // Optional prompts are rate-limited by countUpdate; when it returns true, nothing is
            // shown.
            if(countUpdate()){
                return;
            }
            // In the optional dialog the positive button is "ignore" and the negative button
            // starts the update.
            mBuilder.setPositiveButton(R.string.ignore,
                    new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
            mBuilder.setNegativeButton(R.string.update,
                    new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            updateNewVersion(url);
                            dialog.dismiss();
                        }
                    });
        }

        mBuilder.show();
    }

    /**
     * < 记录升级次数，超过1次就不再提醒，默认提醒
     * 
     * @return 当前应用版本一天之内提醒超过一次就不再提醒
     */
    public boolean countUpdate()
    {
        // Counts optional update prompts per app version per day. Example: on the first call of a
        // day, the stored time differs, so count resets to 0 and is saved as 1, and 1 > 1 is
        // false, so the prompt shows. A second call the same day saves 2, and the method returns
        // true to suppress it.
        SharedPreferences settings = getSharedPreferences("update_file", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        int count = settings.getInt("count", 0);

        Calendar c = Calendar.getInstance();
        // Date key "year a month a day", where Calendar.MONTH counts from 0.
        String time = c.get(Calendar.YEAR) + "a" + c.get(Calendar.MONTH) + "a"
                + c.get(Calendar.DAY_OF_MONTH);

        if (settings.getString("version", "").equals(""))
        {
            editor.putString("version", "" + AppConfiger.getAppConfiger().getAPP_VERSION());
            editor.putInt("count", 0);
            count = 0;
        }

        // A new app version resets the counter, so it is prompted again even on the same day.
        if (!settings.getString("version", "").equals("" + AppConfiger.getAppConfiger().getAPP_VERSION()))
        {
            editor.putString("version", "" + AppConfiger.getAppConfiger().getAPP_VERSION());
            editor.putInt("count", 0);
            count = 0;
        }

        if (settings.getString("time", "").equals("")
                || !settings.getString("time", "").equals(time))
        {
            editor.putString("time", time);
            editor.putInt("count", 0);
            count = 0;
        }

        // Every call stores count + 1, including calls that end up suppressed.
        editor.putInt("count", count + 1);
        editor.commit();
        // Reads back the value just committed, that is, count + 1.
        if(settings.getInt("count", 0)>1){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Broadcasts the launcher's install-shortcut action with an intent that opens WelcomeActivity
     * in a new or reset task, named and iconed from app resources.
     */
    private void addShortCut()
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // 设置关联程序
        intent.setClass(this, WelcomeActivity.class);
        // 创建快捷方式的Intent
        Intent shortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 快捷方式的名称
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.app_name));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
        // "duplicate" set to true allows the launcher to add another shortcut even if one already
        // exists.
        shortcutIntent.putExtra("duplicate", true);
        sendBroadcast(shortcutIntent);
    }

    /**
     * < 运行UniversalSupport
     */
    private void runWithAppConfiger()
    {
        AppConfiger appConfiger = AppConfiger.getAppConfiger();
        // Style 1 selects the scrolling GuiderBar2; style 0 and any unknown value fall back to
        // GuiderBar.
        if (appConfiger.getGUIDERBAR_STYLE() == 0)
        {
            initGuiderBar1();
        }
        else if (appConfiger.getGUIDERBAR_STYLE() == 1)
        {
            initGuiderBar2();
        }
        else
        {
            initGuiderBar1();
        }
    }

    /**
     * < 初始化底下的导航栏1
     */
    private void initGuiderBar1()
    {
        AppConfiger appConfiger = AppConfiger.getAppConfiger();
        GuiderBar mGuiderBar = new GuiderBar(this);
        mGuiderBar.setBackgroundResource(R.drawable.bg_tabbar);
        List<AppModle> modleList = appConfiger.getModleList();
        int count = modleList.size();
        // The bar is attached to the container before its guiders are added; GuiderBar2 below is
        // attached only after it is filled.
        mMainContainer.setGuiderBar(mGuiderBar);
        for (int i = 0; i < count; ++i)
        {
            AppModle modle = modleList.get(i);
            Guider mGuider = new Guider(this);
            Utils.LogUtil.d(modle.getModleFun());
            mGuider.setGuiderName(modle.getModleFun());
            mGuider.setGuiderIcon(Utils.AppUtil.getResourceIdByName(modle
                    .getModleImg()));
            mGuider.setSelectedBackgroundDrawable(R.drawable.tab_press_bg);
            // Page id and the "more" flag are parsed as integers; a non-numeric value throws
            // NumberFormatException out of onCreate.
            mGuider.setPageId(Integer.parseInt(modle.getModlePageId()));
            mGuider.setIsMore(Integer.parseInt(modle.getModleMore()) == 1);
            mGuiderBar.addGuider(mGuider);

            // Each module whose state is "1" is passed to setDefaultGuiderSelected with its index.
            if (modle.getModleState().equals("1"))
            {
                mGuiderBar.setDefaultGuiderSelected(i);
            }
        }
    }

    /**
     * < 初始化底下的导航栏2
     */
    private void initGuiderBar2()
    {
        AppConfiger appConfiger = AppConfiger.getAppConfiger();
        // Inflated without a parent, so it only joins the hierarchy when handed to the container.
        GuiderBar2 mGuiderBar2 = (GuiderBar2) getLayoutInflater().inflate(
                R.layout.guider_bar2, null);
        GuiderBar2Adapter mAdapter = new GuiderBar2Adapter(this);
        mGuiderBar2.setAdapter(mAdapter);
        List<AppModle> modleList = appConfiger.getModleList();
        int count = modleList.size();
        for (int i = 0; i < count; ++i)
        {
            AppModle modle = modleList.get(i);
            Guider mGuider = new Guider(this);
            Utils.LogUtil.d(modle.getModleFun());
            mGuider.setGuiderName(modle.getModleFun());
            mGuider.setGuiderIcon(Utils.AppUtil.getResourceIdByName(modle
                    .getModleImg()));
            mGuider.setSelectedBackgroundDrawable(R.drawable.tab_press_bg);
            mGuider.setPageId(Integer.parseInt(modle.getModlePageId()));
            mGuider.setIsMore(Integer.parseInt(modle.getModleMore()) == 1);
            mGuiderBar2.addGuider(mGuider);
            if (modle.getModleState().equals("1"))
            {
                // Starts the selection mid-way through a very long virtual range, aligned so the
                // position modulo count equals i. Example with count 4: 2147483647 / 4 =
                // 536870911, / 2 = 268435455, * 4 = 1073741820, which is 0 modulo 4, so module i
                // sits at 1073741820 + i. With count 0 the loop never runs, so no division
                // happens.
                mGuiderBar2.setSelection(Integer.MAX_VALUE / count / 2 * count
                        + i);
            }
        }
        // The total tells the bar how many real guiders make up each cycle of the virtual range.
        mGuiderBar2.setTotalGuider(count);
        mMainContainer.setGuiderBar(mGuiderBar2);
    }

    /**
     * < 设置主容器的当前页
     * 
     * @param mPageBean 页面Bean
     * @return 传入的页
     */
    public PageView setCurrentPageView(PageBean mPageBean)
    {
        // Plain delegation to the container, which decides how the page is shown and returns the
        // resulting view.
        return mMainContainer.setCurrentPageView(mPageBean);
    }

    /**
     * < 设置主容器的当前页
     * 
     * @param mPageView 页面视图
     * @return 传入的页
     */
    public PageView setCurrentPageView(PageView mPageView)
    {
        return mMainContainer.setCurrentPageView(mPageView);
    }

    /**
     * < 设置主容器的当前页
     * 
     * @param mPageBean 页面Bean
     * @return 传入的页
     */
    public PageView setCurrentPageViewForGuider(PageBean mPageBean)
    {
        // Routes through the container's guider-specific variant, used when a page is opened from
        // the bottom bar.
        return mMainContainer.setCurrentPageViewForGuider(mPageBean);
    }

    /**
     * < 设置主容器的当前页
     * 
     * @param mPageView 页面视图
     * @return 传入的页
     */
    public PageView setCurrentPageViewForGuider(PageView mPageView)
    {
        return mMainContainer.setCurrentPageViewForGuider(mPageView);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resetting to -1 makes the next Back press count as a first press, so a press from before
        // leaving can never complete a double press.
        mPressedBackTime = -1;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mPressedBackTime = -1;
    }

    @Override
    protected void onDestroy()
    {
        // Blocks the main thread for half a second before marking the app as launched and clearing
        // the static reference.
        SystemClock.sleep(500);
        UniversalSettings.setNotFirstFlag(this);
        // Cleared so later code that reads sMainActivity sees no destroyed activity; the update
        // reply handler is one such reader.
        sMainActivity = null;
        super.onDestroy();
    }
    @Override 
    public void onNewIntent(Intent intent){ 
       super.onNewIntent(intent); 

       setIntent(intent);//must store the new intent, otherwise getIntent() will return the old one
       // Lets a push message that arrives while the activity is running open its dialog as well.
       initPullView();
    } 
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean flag = true;
        int keyCode = event.getKeyCode();
        // 按下Back键
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 长按时不处理
            if (event.getRepeatCount() > 0)
            {
                // Auto-repeat events from a held Back key are consumed without effect.
                return flag;
            }
            // 判断当前页面是否要处理按键，若处理，则直接返回
            if (null != mMainContainer.back())
            {
                return flag;
            }

            // 获取第一次按下返回键的时间
            long now = System.currentTimeMillis();
            long delta = now - mPressedBackTime;
            // Example: a first press at t=10,000 ms is stored. A second press at 11,500 ms gives a
            // delta of 1,500 ≤ 2,000 and exits; one at 12,500 ms gives 2,500 and restarts the
            // window with another toast. A delta ≤ 0, as when the clock moved backwards, is
            // treated as a first press.
            if (mPressedBackTime <= 0 || delta <= 0
                    || delta > MAX_DOUBLE_BACK_TIME)
            {
                // 两次点击时间大于限定时间，提示再次点击才退出
                mPressedBackTime = now;
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(R.string.back_again),
                        Toast.LENGTH_SHORT).show();
                return flag;
            }
            // 两次点击的时间差小于限定时间，则退出
            else
            {
                // Stops the current page, then kills the whole process rather than finishing the
                // activity.
                mMainContainer.getCurrentPageView().onStop();
                System.exit(0);
            }
        }

        // Every other key, and Back key-up events, take the default path.
        flag = super.dispatchKeyEvent(event);

        return flag;
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // mOrientation starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so the first
        // change always updates the stored screen width and height.
        if (newConfig.orientation != mOrientation)
        {
            Display dis = getWindowManager().getDefaultDisplay();
            Utils.DevUtil.setScreenWidth(dis.getWidth());
            Utils.DevUtil.setScreenHeight(dis.getHeight());
            mOrientation = newConfig.orientation;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * < 更新新版本
     * 
     * @param url 下载地址
     */
    private final void updateNewVersion(String url)
    {
        try
        {
            // Opens the URL with whatever activity handles ACTION_VIEW; a bad URL or a missing
            // handler is only printed.
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 网络请求时 弹出等待进度条
     * 
     * @param tip 提示语
     * @param cancelable 是否可取消
     */
    protected final void showProgressDialog(String tip, boolean cancelable)
    {
        // Each call creates a new dialog and overwrites the field, so removeProgressDialog
        // dismisses only the most recent one.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(tip);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    /**
     * 网络请求结束时 关闭进度条
     */
    protected final void removeProgressDialog()
    {
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
        }
    }

    protected ProgressDialog mProgressDialog;
    
    @Override
    protected boolean isRouteDisplayed()
    {
        // Required by MapActivity; no route is shown on the map.
        return false;
    }
    
    /**
     * Set from outside through the setters below; used in onActivityResult to show a newly chosen
     * avatar.
     */
    private UserExpandView userExpandView = null;
    private UserDataEditView mUserDataEditView = null;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are tested in order, so a result matching several takes the first. Code 99 is
        // an image upload through JsAndroidImp, whose callback string is loaded into every WebView
        // in the container.
        if (resultCode == Activity.RESULT_OK && requestCode == 99)
        {
            JsAndroidImp.uploadBmp(data, new JsAndroidImp.OnUploadCallback()
            {
                @Override
                public void callback(Object obj)
                {
                    refreshWebView((String)obj);
                }
            });
        }
        // 个人资料设置返回
        else if (resultCode == Activity.RESULT_OK && mUserDataEditView != null
                && requestCode >= UserDataEditView.SPECIAL_CODE)
        {
            if (requestCode >= UserDataEditView.SPECIAL_CODE)
            {
                mUserDataEditView.handleCallback(data, requestCode);
            }
        }
        // 照片相机返回
        else if (resultCode == Activity.RESULT_OK
                && requestCode == 1114)
        {
            if (PictureCommentView.sInstance != null)
            {
                // With data, the returned picture URI is added. Without it, the comment view is
                // told to re-read its camera entries.
                if (data != null)
                {
                    Uri uri = data.getData();
                    PictureCommentView.sInstance.addPicture(uri);
                }
                else
                {
                    PictureCommentView.sInstance.notifyCameraResEntitiesChange();
                }
            }
        }
        // 其他情况 返回 认为是 关于头像的
        else if (resultCode == Activity.RESULT_OK)
        {
            // 点击相册选择的 返回
            if (data != null)
            {
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                try
                {
                    // 获取地址
                    String[] pojo = { MediaStore.Images.ImageColumns.DATA };
                    // Looks up the image's file path so UserBean holds it both as avatar and as
                    // upload file; a null cursor skips this but still decodes the image.
                    Cursor cursor = cr.query(uri, pojo, null, null, null);
                    if (cursor != null)
                    {
                        int colunm_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        if (cursor.moveToFirst())
                        {
                            String path = cursor.getString(colunm_index);
                            // 保存路径到 我的bean
                            UserBean.getInstance().setUserAvatar(path);
                            UserBean.getInstance().setUploadFileDir(path);
                        }
                        cursor.close();
                    }
                    InputStream is = cr.openInputStream(uri);
                    Bitmap bitmap;
                    try
                    {
                        // The stream is closed in the finally even when decoding throws.
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                    finally
                    {
                        Utils.closeStream(is);
                    }
                    if (bitmap == null)
                    {
                        return;
                    }
                    // The head image is scaled to 110×110 and the full-size bitmap is recycled;
                    // the scaled copy is what the view keeps.
                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 110, 110, true);
                    if (userExpandView != null)
                    {
                        userExpandView.setHead(bmp);
                    }
                    bitmap.recycle();
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
            else
            // 拍照所得到的
            {
                // Matches the fixed file that a camera capture is expected to have written to
                // external storage.
                Uri uri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "temp.jpg"));
                String path = uri.getPath();
                // 保存路径到 我的bean
                UserBean.getInstance().setUserAvatar(path);
                UserBean.getInstance().setUploadFileDir(path);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // A missing or undecodable file leaves UserBean holding the path but changes no
                // image.
                if (bitmap == null)
                {
                    return;
                }
                Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 110, 110, true);
                if (userExpandView != null)
                {
                    userExpandView.setHead(bmp);
                }
                bitmap.recycle();
            }
        }
    }
    
    /**
     * < 设置头像窗口
     * 
     * @param userExpandView
     */
    public void setUserExpandView(UserExpandView userExpandView)
    {
        this.userExpandView = userExpandView;
    }
    
    public void setUserDataEditView(UserDataEditView v)
    {
        mUserDataEditView = v;
    }
        
    public void refreshWebView(final String jsStr)
    {
        // Walks every child of the container so each embedded WebView, however deeply nested,
        // receives the same string.
        int viewCount = mMainContainer.getChildCount();
        for (int i = 0; i < viewCount; i++)
        {
            refreshWebView(mMainContainer.getChildAt(i), jsStr);
        }
    }
    
    private void refreshWebView(View parent, final String jsStr)
    {
        // A WebView is also a ViewGroup, so after loading the string its own children are visited
        // as well.
        if (parent instanceof WebView)
        {
            ((WebView)parent).loadUrl(jsStr);
        }
        if (parent instanceof ViewGroup)
        {
            int viewCount = ((ViewGroup)parent).getChildCount();
            for (int i = 0; i < viewCount; i++)
            {
                refreshWebView(((ViewGroup)parent).getChildAt(i), jsStr);
            }
        }
    }
    
}
