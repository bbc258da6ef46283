/*
 * Shows the signature screen and, when OK is pressed, turns the strokes on its pad into point
 * arrays and passes them to SignatureService.register. A true result sets RESULT_OK and closes the
 * screen. A false result shows a hint and leaves the screen open for another try, with no result
 * set. SignatureVerification also uses the static signature helper, so both screens read the pad
 * the same way.
 */
package com.dorlanex.handyNote.shelf.simple.signature.samsung;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.shelf.simple.SimpleDocShelfActivity;
import com.samsung.sdraw.CanvasView;
import com.samsung.signature.SignatureService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.CanvasObject;
import unnamed.Stroke;

/**
 * Registers a signature with the Samsung signature service; RESULT_OK once it is registered.
 */
public class SignatureRegistration extends BSActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.signature_screen);
		final CanvasView pad = (CanvasView) findViewById(AppResources.IdRes.signature_pad);
		findViewById(AppResources.IdRes.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!SignatureService.register(SignatureRegistration.this, signature(pad))) {
					SimpleDocShelfActivity.showMessage(SignatureRegistration.this, AppResources.StringRes.signature_hint);
					return;
				}
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/** The strokes drawn on the view, each as its points. */
	static List<PointF[]> signature(CanvasView view) {
		List<PointF[]> strokes = new ArrayList<PointF[]>();
		// Only the Stroke objects that extractCurrent returns are read, in the order it gives
		// them, one point array each; when it returns nothing the list is empty.
		for (CanvasObject item : view.controller.document.extractCurrent(Stroke.class)) {
			strokes.add(((Stroke) item).toStrokeData().points);
		}
		return strokes;
	}
}
