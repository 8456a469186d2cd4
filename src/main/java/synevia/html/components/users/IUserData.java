package synevia.html.components.users;

import java.util.Enumeration;

import synevia.collections.INCEnumerateable;
import synevia.data.IRecord;

public interface IUserData {

	/**
	 * do the login, place the User Login record for further inspection under "currentUser"
	 * 
	 * @param name
	 * @param pwd
	 * @return the ServletState to switch to (null if the login failed)
	 */
	public abstract String doLogin(String name, String pwd);

	/** 
	 * retrieve the specified user by name
	 * @param name
	 * @return null is the user is not known
	 */
	public abstract IRecord getUserData(String name);

	/**
	 * retrieve the current (logged in) user, may be null
	 */
	public IRecord getCurrentUser();

	/**
	 * add a user, do all named password checks
	 * @param rec
	 * @return a non-null error message if failure
	 */
	public abstract String addUser(IRecord rec);

	public IRecord editableUserData();

	public IRecord newUserData();

	public IRecord tableUserData();

	public IRecord registerUserMetaData();

	/**
	 * this might be a no-op; i.e. as updates to the User records are done in memory anyway
	 * @param newUsers
	 */
	public void updateUsers(Enumeration newUsers);

	/**
	 * delete the user
	 * @param data
	 */
	public void deleteUser(IRecord data);

	/**
	 * get an enumeration over the user records
	 */
	public abstract INCEnumerateable getUsers();

}
