/*
 * Shows a two-column grid of service entries (name, URL, icon) that comes from a remote JSON feed,
 * and opens an entry's URL with an ACTION_VIEW intent when it is tapped. onCreate calls
 * loadServices. If the static serviceList is already filled, loadServices shows it again.
 * Otherwise it starts ServiceLoadTask when online, or shows the copy stored in default
 * SharedPreferences when offline. ServiceLoadTask clears the static lists, fetches off the main
 * thread, parses the "suit" array, appends and saves each item with Gson, then binds the adapter.
 * NetworkChangeReceiver is registered in loadServices and unregistered in onDestroy; when a
 * network comes back it schedules reloadAfterDelay, which fetches again after 4 seconds unless a
 * load has completed.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapter.ServiceAdapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.ItemClickListener;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.JsonParser;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile.ServiceItem;
import evsatia.photoeditor.armyphotosuit.cutpastephotosuit.R;

public class Service_Activity extends Activity {
    /**
     * Static, so it outlives this activity; when it is non-empty on a later launch, loadServices
     * and reloadAfterDelay rebind it instead of fetching.
     */
    public static ArrayList<ServiceItem> serviceList = new ArrayList<ServiceItem>();
    public static ArrayList<ServiceItem> pendingList = new ArrayList<ServiceItem>();
    /**
     * Name of the JSON array in the response; the next three keys are read from each element of
     * that array.
     */
    static String suitKey = "suit";
    static String apiNameKey = "api_nm";
    static String apiUrlKey = "api_url";
    static String apiIconKey = "api_icn";
    /**
     * Preferences key under which saveList writes the Gson-encoded list and loadSavedList reads it
     * back.
     */
    public static String savedListKey = "servicearraylistfirst";
    private RecyclerView recyclerView;
    private ServiceAdapter adapter;
    Button nextButton;
    boolean isNetworkReady;
    BroadcastReceiver networkReceiver;
    /**
     * Set true by ServiceLoadTask only when a non-null response arrives; the delayed reload does
     * nothing while it is true.
     */
    boolean isLoaded = false;

    /**
     * The no-argument Handler posts to the calling thread's Looper and runs the check 4000 ms
     * later. At that point it fetches when serviceList is empty and otherwise rebinds the list.
     * Exceptions are swallowed, and nothing happens if a load has finished or the device is
     * offline.
     */
    public void reloadAfterDelay(final Context context){
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                if(!isLoaded) {
                    if (isOnline(context)) {
                        try {
                            if (serviceList.size() == 0) {
                                new ServiceLoadTask("http://apps.example/photosuitstore/photosuitservice.php", context).execute();
                            } else {
                                showServices(context);
                            }
                        } catch (Exception e) {
                        }
                    }

                }
            }
        };
        handler.postDelayed(r, 4000);
    }
    /**
     * The click handler looks up serviceList by adapter position, so the adapter and the lookup
     * read the same static list; a tap while offline only shows a toast.
     */
    void showServices(Context context){
        adapter = new ServiceAdapter(context, serviceList, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isOnline(Service_Activity.this)) {
                    try {
                        // A missing URL, or no activity able to view it, throws; the exception is
                        // caught and the tap is ignored.
                        Uri uri = Uri.parse(serviceList.get(position).getUrl().toString());
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    }catch (Exception e){

                    }
                }else {
                    Toast.makeText(Service_Activity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
    /**
     * Binds the list decoded from preferences; the click handler decodes that list again on every
     * tap, so the stored list has to stay unchanged between binding and tapping.
     */
    void showSavedServices(Context context){
        adapter = new ServiceAdapter(context, loadSavedList(this,savedListKey), new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isOnline(Service_Activity.this)) {
                    try {
        Uri uri = Uri.parse(loadSavedList(Service_Activity.this,savedListKey).get(position).getUrl().toString());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
                    }catch (Exception e){

                    }
                }else {
                    Toast.makeText(Service_Activity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * onPreExecute runs on the UI thread and clears the lists, doInBackground fetches through
     * JsonParser off the main thread, and onPostExecute runs on the UI thread to parse and bind.
     */
    private class ServiceLoadTask extends AsyncTask<String, String, JSONObject> {
        JSONArray items= new JSONArray();
        String url;
        Context context;
        ServiceLoadTask(String url, Context context){
            this.url=url;
            this.context=context;
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JsonParser jParser = new JsonParser();
            JSONObject json = jParser.getJsonFromUrl(url);
            return json;
        }


        @Override
        protected void onPostExecute(JSONObject json) {
            // On a null response isLoaded stays false, so a later network event can retry, and the
            // grid is still bound with whatever the list holds.
            if (json != null) {
                isLoaded = true;
                try {
                    // Getting Array from Json
                    items = json.getJSONArray(suitKey);
                    for (int i = 0; i < items.length(); i++) {

                        ServiceItem p = new ServiceItem();
                        JSONObject c = items.getJSONObject(i);

                        String ServiceName = c.getString(apiNameKey);
                        String ServiceUrl = c.getString(apiUrlKey);
                        String ServiceIcon = c.getString(apiIconKey);

                        p.setName(ServiceName);
                        p.setUrl(ServiceUrl);
                        p.setIcon(ServiceIcon);
                        serviceList.add(p);
                        // Rewrites the whole list after each element, so the stored copy matches
                        // what has been added so far; with 3 items it writes lists of 1, 2 and
                        // then 3 entries.
                        saveList(context,serviceList,savedListKey);


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Runs after a null or partial parse too, so the grid always reflects the current
            // serviceList.
            showServices(context);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Clearing before the fetch makes a repeated task replace the list rather than append
            // duplicates.
            serviceList.clear();
            pendingList.clear();
        }

    }
    /**
     * An inner class, so it writes this activity's isNetworkReady and isLoaded directly.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        boolean isFirstEvent = true;
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only the first event sets isNetworkReady; later events can only clear it.
            if (isFirstEvent) {
                isFirstEvent = false;
                isNetworkReady = true;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo cellular = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Devices without Wi-Fi or mobile radio return null for that type
            boolean networkState = wifi != null && wifi.isAvailable() || cellular != null && cellular.isAvailable();
            if (networkState){
                    // A Wi-Fi or mobile network being available does not mean it is connected, so
                    // the active network is also checked.
                    if (isOnline(context)) {
                        reloadAfterDelay(context);
                        isNetworkReady = false;
                        // The reset happens after the post but 4 s before the runnable runs, so
                        // the reload goes ahead unless a load completes during the wait.
                        isLoaded = false;
                    }

            }
        }
    }
    private void setupRecyclerView(){
        recyclerView = (RecyclerView) findViewById(R.id.moreapidata);
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

    }
    /**
     * Returns null when nothing has been stored, because Gson.fromJson returns null for null
     * input, and callers check for that. The TypeToken keeps the generic element type so that
     * elements decode as ServiceItem.
     */
    public static ArrayList<ServiceItem> loadSavedList(Context context, String saveKey) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = sp.getString(saveKey, null);
        Type type = new TypeToken<ArrayList<ServiceItem>>() {}.getType();
        return  gson.fromJson(json, type);
    }
    void saveList(Context context,ArrayList<ServiceItem> appsArray,String saveKey){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(appsArray);
        editor.putString(saveKey, json);
        // commit writes synchronously on the caller's thread, which is the UI thread when called
        // from onPostExecute.
        editor.commit();
    }
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // isConnectedOrConnecting is also true while a connection is still being set up.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        //should check null because in airplane mode it will be null
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Needs setContentView to have run first, because setupRecyclerView looks up the grid view;
     * the receiver is registered whichever branch is taken.
     */
    private void loadServices() {
        setupRecyclerView();
        if(serviceList.size()==0) {
            if (isOnline(Service_Activity.this)) {
                ServiceLoadTask task1 = new ServiceLoadTask("http://apps.example/photosuitstore/photosuitservice.php", this);
                task1.execute();
            } else {
                isLoaded=false;
                if (loadSavedList(Service_Activity.this, savedListKey) != null) {
                    showSavedServices(Service_Activity.this);
                }
            }
        }else{
            showServices(Service_Activity.this);
        }
        try {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Null when loadServices threw before the receiver was created.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.next_service);
        // Any exception from loading is ignored, so the next button is still wired.
        try {
            loadServices();
        }catch (Exception e){

                }
        nextButton = (Button) findViewById(R.id.nextact);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Service_Activity.this, Main_Screen.class);
                // CLEAR_TOP brings an existing Main_Screen in the task to the front and finishes
                // the activities above it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }
}
