/*
 * Builds GenericButton objects by filling the stateVisual slots for INACTIVE, ACTIVE and sometimes
 * HIGHLIGHT, then switching highlighting and push behaviour. Images are looked up by key through
 * JApplication, and the static block registers the two check box keys when the class loads. The
 * text and plain color buttons fill only INACTIVE and call initVisuals, while the others call
 * init. The Press variants call another factory method and then turn isPushButton off.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Dimension;

public class ButtonFactory
{
	static
	{
		JApplication.PutImage("im-CheckTrue", "buttons/check0.gif");
		JApplication.PutImage("im-CheckFalse", "buttons/check1.gif");
	}

	public static GenericButton CheckBox(String onImage, String offImage, String text)
	{
		GenericButton button = new GenericButton();
		TextVisual tv = new TextVisual(button, text, null);
		Checker c0 = new Checker(button, new Dimension(14, 14));
		Checker c1 = new Checker(button, new Dimension(14, 14));
		c0.isPressed = true;
		c1.isPressed = false;
		// The on image is used for INACTIVE and the off image for ACTIVE, and both states share
		// one text visual laid out beside the image.
		button.stateVisual[GenericButton.INACTIVE] =
				new VisualLayout(button, new ImageVisual(button, JApplication.GetImage(onImage)), 1.2f, 0.5f, tv, 0f, 0.5f);
		button.stateVisual[GenericButton.ACTIVE] =
				new VisualLayout(button, new ImageVisual(button, JApplication.GetImage(offImage)), 1.2f, 0.5f, tv, 0f, 0.5f);
		button.init();
		button.enableHighlighting(false);
		button.isPushButton(false);
		return button;
	}

	public static GenericButton ImageButton(String inactive, String active)
	{
		GenericButton button = new GenericButton();
		// The two images form the two states directly, with no border.
		button.stateVisual[GenericButton.INACTIVE] = new ImageVisual(button, JApplication.GetImage(inactive));
		button.stateVisual[GenericButton.ACTIVE] = new ImageVisual(button, JApplication.GetImage(active));
		button.enableHighlighting(false);
		button.init();
		return button;
	}

	public static GenericButton SimpleButton(Color inactive, Color active, int w, int h)
	{
		GenericButton button = new GenericButton();
		// Both states are plain rectangles of w by h in the given colors.
		button.stateVisual[GenericButton.INACTIVE] = new ColorRect(button, inactive, w, h);
		button.stateVisual[GenericButton.ACTIVE] = new ColorRect(button, active, w, h);
		button.enableHighlighting(false);
		button.init();
		return button;
	}

	static GenericButton ColorButton(Color bg)
	{
		GenericButton button = new GenericButton();
		button.stateVisual[GenericButton.INACTIVE] = new ButtonDecorator(button, new ColorRect(button, bg));
		button.enableHighlighting(false);
		button.initVisuals();
		return button;
	}

	public static GenericButton TextButton(String text, Color bg)
	{
		GenericButton button = new GenericButton();
		button.stateVisual[GenericButton.INACTIVE] = new ButtonDecorator(button, new ColoredTextRect(button, text, bg));
		button.enableHighlighting(false);
		button.initVisuals();
		return button;
	}

	public static GenericButton TextPressButton(String text, Color bg)
	{
		GenericButton button = TextButton(text, bg);
		button.isPushButton(false);
		return button;
	}

	public static GenericButton SimplePressButton(Color bg)
	{
		GenericButton button = ColorButton(bg);
		button.isPushButton(false);
		return button;
	}

	public static GenericButton BorderedArrowButton(int direction, int width, int height)
	{
		GenericButton button = new GenericButton();
		button.stateVisual[GenericButton.INACTIVE] =
				new ButtonDecorator(button,
						new JWArrowVisual(direction, Color.black, JWColor.For("background"), width - 2, height - 2));
		button.enableHighlighting(false);
		button.init();
		return button;
	}

	public static GenericButton BorderedButton(String image, String toolTip)
	{
		GenericButton button = new GenericButton();
		button.stateVisual[GenericButton.HIGHLIGHT] =
				new VisualLayout(button,
						new RoundBorder(button,
								new ImageVisual(button, JApplication.GetImage(image))),
						0.5f, 1f,
						new TextVisual(button, toolTip, button.getFont()), 0.5f, -0.1f);
		// ACTIVE shares HIGHLIGHT's visual object, while INACTIVE gets a separate copy made by
		// clone in pressed mode.
		button.stateVisual[GenericButton.ACTIVE] = button.stateVisual[GenericButton.HIGHLIGHT];
		button.stateVisual[GenericButton.INACTIVE] = button.stateVisual[GenericButton.HIGHLIGHT].clone("pressed");
		button.enableHighlighting(true);
		button.init();
		return button;
	}

	public static GenericButton BorderedButton(String image)
	{
		GenericButton button = new GenericButton();
		// Only INACTIVE is set, and there is no tooltip text.
		button.stateVisual[GenericButton.INACTIVE] =
				new ButtonDecorator(button,
						new ImageVisual(button, JApplication.GetImage(image)));
		button.enableHighlighting(false);
		button.init();
		return button;
	}

	public static GenericButton BorderedPressButton(String image, String toolTip)
	{
		GenericButton button = BorderedButton(image, toolTip);
		button.isPushButton(false);
		return button;
	}
}
