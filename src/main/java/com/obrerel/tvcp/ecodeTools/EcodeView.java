/*
 * Encodes a text once, when the view is built, into a QR bit matrix and paints it as black squares
 * on white. The view asks for a 240 dp square and scales the modules to whatever size it gets.
 */
package com.obrerel.tvcp.ecodeTools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Draws the QR code of a text (the pay address), black on white, with its quiet zone. */
public class EcodeView extends View {

	private static final int SIZE = 240;
	private final BitMatrix matrix;
	private final Paint paint = new Paint();

	public EcodeView(Context context, String text) {
		super(context);
		try {
			// A requested size of 0 by 0 gives the smallest matrix, one bit per module plus the
			// quiet zone, so onDraw does all the scaling. Text that cannot be encoded fails here,
			// in the constructor.
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
		paint.setColor(Color.BLACK);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int side = (int) (SIZE * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		// The side of one module in pixels. For example, a 480 px view and a 29-module matrix give
		// about 16.55 px. Drawing starts at the top-left corner, so a view that is not square
		// leaves blank space on its longer side.
		float cell = Math.min(getWidth(), getHeight()) / (float) matrix.getWidth();
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				if (matrix.get(x, y)) {
					canvas.drawRect(x * cell, y * cell, (x + 1) * cell, (y + 1) * cell, paint);
				}
			}
		}
	}

}
