/*
 * Shows a list of images from a JSON feed. onCreateView sets up the RecyclerView with a vertical
 * layout, reads the feed address and starts a GetFeed task. The task downloads and parses the feed
 * in the background, then, back on the main thread, attaches a CustomInsatImageAdapter built from
 * the result. Until then the list has no adapter and shows nothing.
 */
package alone.statussaver;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class InstaImageFragment extends Fragment {
 @Nullable
 @Override
 public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
  RelativeLayout myView=(RelativeLayout)inflater.inflate(R.layout.fragment_insta_images,container,false);
  RecyclerView recyclerView=myView.findViewById(R.id.instarecycler);
  recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
  // The feed's address is a setting: the key feedurl in the preferences "file", else the resource.
  String feedurl=getActivity().getSharedPreferences("file",Context.MODE_PRIVATE).getString("feedurl",getString(R.string.feed_url));
  new GetFeed(recyclerView).execute(feedurl);

  return myView;
 }

 /**
  * Reads the feed, a JSON array of objects keyed by InstaImage's fields, off the main thread. A
  * feed that can't be read leaves the list empty.
  */
 private class GetFeed extends AsyncTask<String,Void,ArrayList<InstaImage>> {
  RecyclerView recyclerView;

  GetFeed(RecyclerView recyclerView) {
   this.recyclerView=recyclerView;
  }

  @Override
  protected ArrayList<InstaImage> doInBackground(String... urls) {
   ArrayList<InstaImage> images=new ArrayList<>();
   try {
    InputStream in=new URL(urls[0]).openStream();
    // The \\A delimiter makes the Scanner return the whole stream as one token. An empty response
    // throws NoSuchElementException, which the catch turns into an empty list.
    JSONArray feed=new JSONArray(new Scanner(in,"UTF-8").useDelimiter("\\A").next());
    in.close();
    for (int i=0;i<feed.length();i++) {
     JSONObject o=feed.getJSONObject(i);
     // optString with a null fallback stores a missing key as null instead of throwing.
     images.add(new InstaImage(o.optString("FileName",null),o.optString("Likes",null),o.optString("FileDescription",null)));
    }
   } catch (Exception e) {
    Log.d("InstaImageFragment","Feed not read: "+e.getMessage());
    // Entries parsed before an error are dropped, so the result is either the whole feed or
    // nothing.
    images.clear();
   }
   return images;
  }

  @Override
  protected void onPostExecute(ArrayList<InstaImage> images) {
   recyclerView.setAdapter(new CustomInsatImageAdapter(getActivity(),images));
  }
 }
}
