/*
 * Exposes device and install details to a caller through plain getters: network type and IPv4
 * address, a model name adjusted by scanning running services, a persistent random device id,
 * locale country, OS release and the install referrer. setActivity must come first, because it
 * stores the activity in an instance field and a static field and starts referrer collection, and
 * several getters read the static activity. The device id and the referrer are cached in one
 * private SharedPreferences file. The referrer is fetched asynchronously, so GetReferrerName
 * returns "organic" until a cached or fetched value replaces the static field.
 */
package com.brivelor.storagecoresdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class NativePlugin
{
    
    protected Activity mCurrentActivity = null;
    /**
     * Static copy of the activity, so the getters of every instance use the activity from the most
     * recent setActivity call.
     */
    static private Activity sActivity = null;

    static private String TAG = "StorageCoreSdk";
    /**
     * Shared by all instances and replaced only by a cached or newly fetched referrer.
     */
    static private String ReferrerName = "organic";
    static private InstallReferrerClient referrerClient;
    static private ReferrerDetails referrerDetails;
    
    public void setActivity(Activity act) {
        mCurrentActivity = act;
        sActivity = act;
        // Collection reads mCurrentActivity, so it must run after the field is assigned.
        CollectReferrer();
    }
    
    public NativePlugin( )
    {
    }
    
    /**
     * Needs setActivity to have been called first, because it reads sActivity.
     */
    public int getNetworkType()
    {
        ConnectivityManager manager = (ConnectivityManager) sActivity.getSystemService(
        Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        
        if ( networkInfo != null )
        {
            return networkInfo.getType( );
        }
        // With no active network this reports the Wi-Fi type, so GetIpAddress then tries wlan0
        // first.
        return ConnectivityManager.TYPE_WIFI;
    }
    
    public String GetIpAddress( )
    {
        String ip = "";
        
        // Other network types leave ip empty, which sends them to the any-interface lookup below.
        switch ( getNetworkType( ) )
        {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                ip = getIpAddress( "wlan0" );
                break;
            case ConnectivityManager.TYPE_MOBILE:
                ip = getIpAddress( "rmnet_usb0" );
                if ( ip == null || ip.substring( 0, 3 ).equals( "192" ) )
                {
                    ip = getIpAddress( "rmnet_usb1" );
                }
                break;
        }
        
        if ( ip == null || ip.isEmpty() )
        {
            // An empty name matches every interface, so this returns the first non-loopback IPv4
            // address found, or null.
            ip = getIpAddress( "" );
        }
        
        return ip;
    }
    
    /**
     * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
     * IPv4 address whose interface display name equals interfaceName, skipping IPv6. Returns null
     * when nothing matches or when listing interfaces throws, which is only logged.
     */
    public String getIpAddress( String interfaceName )
    {
        try
        {
            for ( Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces( );
            en.hasMoreElements( ); )
            {
                NetworkInterface networkInterface = en.nextElement( );
                for ( Enumeration<InetAddress> enumIpAddr
                = networkInterface.getInetAddresses( ); enumIpAddr.hasMoreElements( ); )
                {
                    InetAddress inetAddress = enumIpAddr.nextElement( );
                    if ( !inetAddress.isLoopbackAddress( ) )
                    {
                        if ( inetAddress instanceof Inet4Address )
                        {
                            
                            if ( networkInterface.getDisplayName( ).equals( interfaceName )
                            || interfaceName.equals( "" ) )
                            {
                                return inetAddress.getHostAddress( );
                            }
                        }
                    }
                }
            }
        }
        catch ( SocketException ex )
        {
            Log.e( "Error", ex.toString( ) );
        }
        return null;
    }
    
    public String GetDeviceModel()
    {
        String deviceModel = android.os.Build.MODEL;
        
        ActivityManager am = (ActivityManager) sActivity.getSystemService(Context.ACTIVITY_SERVICE);
        // The maximum count puts no practical limit on how many services are returned.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        
        // The first service whose process name contains one of the three substrings replaces
        // Build.MODEL with its label, and the loop stops there; with no match the model is
        // returned unchanged.
        for(int i = 0; i < runningServices.size(); i++)
        {
            if (runningServices.get(i).process.contains("com.microvirt.launcher"))
            {
                deviceModel = "MEmu";
                break;
            }
            if (runningServices.get(i).process.contains("com.android.emu.coreservice"))
            {
                deviceModel = "MOMO";
                break;
            }
            if (runningServices.get(i).process.contains("com.vphone.launcher"))
            {
                deviceModel = "NOX";
                break;
            }
        }
        return deviceModel;
    }
    
    public String GetDeviceID()
    {
        final SharedPreferences prefs = sActivity.getApplicationContext().getSharedPreferences("storagecoresdk.xml",
            Context.MODE_PRIVATE);

        String id = prefs.getString("device_id", null);

        // If nothing was found, generate a new id and store it.
        UUID uuid = (id != null) ? UUID.fromString(id) : UUID.randomUUID();

        // Note that we use commit() rather than apply() here.
        prefs.edit().putString("device_id", uuid.toString()).commit();

        // The id is written back on every call, so the value stays the same across calls and
        // restarts.
        return uuid.toString();
    }

    public String GetContryCode()
    {
        // Empty when the default locale has no country.
        return Locale.getDefault( ).getCountry( );
    }

    public String GetOSVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public String GetReferrerName()
    {
        return ReferrerName;
    }
    
    private void CollectReferrer()
    {

        // Same preferences file as GetDeviceID, under the key "referrer".
        final SharedPreferences prefs = mCurrentActivity.getApplicationContext().getSharedPreferences("storagecoresdk.xml",
            Context.MODE_PRIVATE);

        String referrer = prefs.getString("referrer", null);

        Log.d(TAG, "Collect Referrer");
        
        // The referrer service is contacted only while no referrer has been stored.
        if ( referrer != null ) 
        {

            ReferrerName = referrer;

            Log.d(TAG, "Referrer Name: " + ReferrerName);
        }
        else
        {
            Log.d(TAG, "Start Connection");

            referrerClient = InstallReferrerClient.newBuilder(mCurrentActivity).build();
            // The callback arrives later, so GetReferrerName keeps returning the old value until
            // it runs.
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // OK is the only response code on which the referrer is read and cached;
                    // any other code just logs and closes the connection.
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK)
                    {
                        try {
                            referrerDetails = referrerClient.getInstallReferrer();
                            ReferrerName = referrerDetails.getInstallReferrer();

                            Log.d(TAG, "Referrer Name: " + ReferrerName);
                            // Committing here lets later setActivity calls take the cached branch
                            // instead of reconnecting.
                            prefs.edit().putString("referrer", ReferrerName).commit();

                        } catch (RemoteException exception) {
                            Log.d(TAG, "Unable to Get Install Referrer" ,exception);
                        }
                    }
                    Log.d(TAG, "Referrer Response Code: " + responseCode);
                    // Closed after every setup result, success or not, so each collection makes a
                    // single request.
                    referrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    Log.d(TAG, "Install Referrer Service Disconnected");
                    referrerClient.endConnection();
                }
            });
        }
    }
    
}
