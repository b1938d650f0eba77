/*
 * Sends one invocation to the system print service. onCreate reads the serialized invocation from
 * the intent and passes the print manager an adapter holding one string: the title, a blank line,
 * then the detail. The adapter's onLayout only records the chosen attributes. onWrite lays the
 * whole string out once with StaticLayout and draws successive page-height slices of it, one PDF
 * page per slice.
 */
package com.solrofen.awradcollection.print;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.solrofen.awradcollection.data.CategoryDetailObject;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prints the invocation handed in as the "invocation" extra, its title and text, through the
 * system print framework. The screen finishes when the print framework is done with it.
 */
public class PrintMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must hold a CategoryDetailObject, or this cast fails.
		CategoryDetailObject invocation = (CategoryDetailObject) getIntent().getSerializableExtra("invocation");
		PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
		printManager.print(invocation.getInvocationTitle(),
				new InvocationPrintAdapter(invocation.getInvocationTitle() + "\n\n" + invocation.getInvocationDetail()), null);
	}

	/**
	 * Lays the text out on as many pages as it needs.
	 */
	class InvocationPrintAdapter extends PrintDocumentAdapter {
		private final String text;
		private PrintAttributes attributes;

		InvocationPrintAdapter(String text) {
			this.text = text;
		}

		@Override
		public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
				CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
			// Kept for onWrite, which sizes the PDF pages from these attributes. No page count is
			// set, so the framework takes it from the written file; true reports that the layout
			// changed.
			attributes = newAttributes;
			callback.onLayoutFinished(new PrintDocumentInfo.Builder("invocation.pdf")
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
		}

		@Override
		public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
				CancellationSignal cancellationSignal, WriteResultCallback callback) {
			PrintedPdfDocument pdf = new PrintedPdfDocument(PrintMainActivity.this, attributes);
			TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
			paint.setTextSize(14);
			PdfDocument.Page page = pdf.startPage(0);
			// Leaves a 36-point margin on each side: 72 comes off each dimension, and the
			// translate below shifts drawing 36 in from the edges.
			int width = page.getCanvas().getWidth() - 72;
			int height = page.getCanvas().getHeight() - 72;
			StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			// Each pass draws the next slice of the laid-out text. For a 700-point usable height
			// and a 1500-point layout, top takes the values 0, 700 and 1400, giving pages 0 to 2.
			// Page 0 was already started above, to measure its canvas.
			for (int top = 0, number = 0; top < layout.getHeight(); top += height, number++) {
				if (number > 0) {
					page = pdf.startPage(number);
				}
				Canvas canvas = page.getCanvas();
				// Shifting the origin up by top puts the slice's first line at the margin, and the
				// clip, in layout coordinates, hides the lines that belong to the other pages.
				canvas.translate(36, 36 - top);
				canvas.clipRect(0, top, width, top + height);
				layout.draw(canvas);
				pdf.finishPage(page);
			}
			try {
				pdf.writeTo(new FileOutputStream(destination.getFileDescriptor()));
				// Reports every page as written, whatever range was asked for.
				callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
			} catch (IOException e) {
				callback.onWriteFailed(e.toString());
			} finally {
				// Closed in finally, so the document is released whether the write succeeds or
				// fails.
				pdf.close();
			}
		}

		@Override
		public void onFinish() {
			finish();
		}
	}
}
