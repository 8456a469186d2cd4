package synevia.collections;

/**
 *  Callback of forAll/select/count; in forAll a true result stops the walk.
 */
public interface INCIterationFunc
{
	public boolean func (Object ob);
}
