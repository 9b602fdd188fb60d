package alone.statussaver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class InstaImageFragment extends Fragment {
 @Nullable
 @Override
 public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
  // The layout root must be a RelativeLayout, or the cast throws. attachToRoot is false because
  // the fragment manager adds the returned view.
  RelativeLayout myView=(RelativeLayout)inflater.inflate(R.layout.fragment_insta_images,container,false);


  return myView;
 }
}
