package ZenviBex;

//Interface is used for instantiating components at runtime - usually implemented by the 
// component.
public interface IClassCreator{
  /**
   * Returns a new instance for a class name; callers cast it to Component or Container.
   */
  public Object instantiate(String name);
}
